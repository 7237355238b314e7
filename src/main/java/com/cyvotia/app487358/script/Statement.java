/*
 * Holds one statement element from a script: its attributes are kept as the raw strings written in
 * the XML, and ScriptRunner later turns them into enums and numbers. The SQL is the element's
 * text, which the handler joins and trims. Equality and the hash code use only the id, which is
 * also the key the statement is stored under.
 */
package com.cyvotia.app487358.script;

public final class Statement {
    private String id;
    private String sql;
    private String dependsOn;
    private String result;
    private String type;
    private String condition;
    private String mode;
    private String runAt;
    private String columnName;
    /**
     * False unless the dependent attribute says otherwise, so by default a statement runs on its
     * own.
     */
    private boolean dependent = false;
    
    public final String getDependsOn() {
		return dependsOn;
	}

	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}

	public final String getCondition() {
		return condition;
	}

	public final void setCondition(String condition) {
		this.condition = condition;
	}

	public final String getResult() {
		return result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}
	
	public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getMode() {
		return mode;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final String getSql() {
        return sql;
    }

    public final void setSql(String sql) {
        this.sql = sql;
    }

    public final boolean isDependent() {
		return dependent;
	}

	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}

    public final String getColumnName() {
        return columnName;
    }

    public final void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Uses the id alone, in step with equals; for example, a null id gives 31.
     */
    public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Statement other = (Statement) obj;
		// Two statements that both lack an id count as equal.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
