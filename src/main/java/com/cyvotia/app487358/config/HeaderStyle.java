package com.cyvotia.app487358.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app487358.R;

/**
 * Class for setting the properties and its color of the Header Element in the screen.
 */
public final class HeaderStyle {

	private int headerBg = Color.WHITE;
	private int sectionHeaderBg = Color.WHITE;
	private int titleBg = Color.BLACK;
	private int rowDesc = Color.BLACK;
	private int rowTitle = Color.BLACK;

	/**
	 * Parsed values use the form "rgb(r,g,b)", not this hex form.
	 */
	private String colorString = "#000000";

	private boolean hasBackgroundImage = false;
	private String backgroundImage;

    public final void setHeaderBg(int headerBg) {
        this.headerBg = headerBg;
    }

    public final void setSectionHeaderBg(int sectionHeaderBg) {
        this.sectionHeaderBg = sectionHeaderBg;
    }

    public final void setTitleBg(int titleBg) {
        this.titleBg = titleBg;
    }

	/**
	 * @return the rowDesc
	 */
	public final int getRowDesc() {
		return rowDesc;
	}

	/**
	 * @param rowDesc the rowDesc to set
	 */
	public final void setRowDesc(int rowDesc) {
		this.rowDesc = rowDesc;
	}

	/**
	 * @return the rowTitle
	 */
	public final int getRowTitle() {
		return rowTitle;
	}

	/**
	 * @param rowTitle the rowTitle to set
	 */
	public final void setRowTitle(int rowTitle) {
		this.rowTitle = rowTitle;
	}

	/**
	 * @return the colorString
	 */
	public final String getColorString() {
		return colorString;
	}

	/**
	 * @param colorString the colorString to set
	 */
	public final void setColorString(String colorString) {
		this.colorString = colorString;
	}

	public final void setHasBackgroundImage(boolean b) {
		this.hasBackgroundImage = b;
	}

  public final void setBackgroundImage(String bg) {
    this.backgroundImage = bg;
  }

  /**
   * The activity's layout must contain the titletext and titleimage views.
   */
  public final void applyHeader(Activity activity, String title) {

	final TextView textView = (TextView) activity.findViewById(R.id.titletext);
	final ImageView imageView = (ImageView) activity.findViewById(R.id.titleimage);

	// In landscape the header is hidden and the window goes fullscreen.

	if (activity.getResources()
		.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		imageView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);

		// Fullscreen is set here and never cleared by this method.
		activity.getWindow()
			.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			  WindowManager.LayoutParams.FLAG_FULLSCREEN);

	} else if (hasBackgroundImage) {

		textView.setVisibility(View.GONE);

		// Shows the bundled header drawable; backgroundImage only decides that this branch runs.
		imageView.setImageResource(R.drawable.header);
		imageView.setVisibility(View.VISIBLE);

	} else {

		imageView.setVisibility(View.GONE);

		textView.setVisibility(View.VISIBLE);
		textView.setText(title);
		// Of the stored colors, only headerBg is used by this method.
		textView.setBackgroundColor(headerBg);
	}
  }

}
