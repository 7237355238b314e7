package com.socialize;

import com.socialize.config.SocializeConfig;
import com.socialize.ui.SocializeUI;

/**
 * Stand-in for the Socialize SDK's entry point: hands out one config and one UI helper. No social
 * service is contacted here.
 */
public class Socialize {

	private static final Socialize INSTANCE = new Socialize();
	private static final SocializeUI UI = new SocializeUI();

	private final SocializeConfig config = new SocializeConfig();

	public static Socialize getSocialize() {
		return INSTANCE;
	}

	public static SocializeUI getSocializeUI() {
		return UI;
	}

	public SocializeConfig getConfig() {
		return config;
	}
}
