/*
 * Runs a parsed script through three database hooks that subclasses supply: query, executeUpdate
 * and executeInsert. runStatements takes only statements not marked dependent and runs them in map
 * order. Before a statement runs, the statement named by its dependsOn id is checked by
 * checkDependency. That check validates the type, condition and expected result, runs the
 * dependency as a query, and compares what comes back with the expected result. A failed check
 * skips only that one statement. A failed execution is logged and leaves the count unchanged, and
 * the count of statements that ran is returned.
 */
package com.cyvotia.app487358.script;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app487358.module.LoggerModule;

public abstract class ScriptRunner {
	public abstract QueryResult query(String sql);
	public abstract void executeUpdate(String sql);
	public abstract void executeInsert(String sql);
	
	public final int runStatements(Map statements) {
		
		int result = 0;
		
		// A LinkedHashMap keeps the order of the given map, so with the handler's map, statements
		// run in the order they appear in the script.
		Map independents = new LinkedHashMap();

		for(Iterator i = statements.values().iterator(); i.hasNext();) {
			Statement s = (Statement) i.next();
			// Dependent statements never run on their own; they are only queried as checks.
			if(s.isDependent() == false) {
				independents.put(s.getId(), s);							
			}
		}
		
		// An empty map, or one holding only dependent statements, returns 0.
		if(independents.size() > 0) {		
			for(Iterator i = independents.values().iterator(); i.hasNext();) {
				Statement s = (Statement) i.next();
				
				String dependsOn = s.getDependsOn();
				// Only the statement's own dependency decides whether it runs.
				boolean run = true;
								
				if(dependsOn != null) {
					// The lookup uses the full map, so the dependency may also be a statement that
					// is not marked dependent.
					Statement dependency = (Statement) statements.get(dependsOn);
					if(dependency != null) {
						// Nothing is cached: two statements that depend on the same id each run
						// that query again.
						run = checkDependency(dependency);
					}
					else {
						LoggerModule.getLogger().warn("Statement [" + 
								s.getSql() +
								"] with ID [" + 
								s.getId() + 
								"] is said to depend on statement with ID [" + 
								s.getDependsOn() + 
								"] but the latter could not be found.  The dependency will be ignored.");
					}
				}
				
				if(run) {
					
					LoggerModule.getLogger().info("Executing script: [" + s.getSql() + "].");
					
					try {
						
						// A null mode makes valueOf throw NullPointerException, and an unknown
						// name throws IllegalArgumentException; both are logged below and the
						// statement is not counted. A select mode calls neither hook but still
						// logs OK and is counted.
						ExecutionMode eMode = ExecutionMode.valueOf(s.getMode());						
						if(eMode.equals(ExecutionMode.update)) {
							executeUpdate(s.getSql());
						}
						else if(eMode.equals(ExecutionMode.insert)) {
							executeInsert(s.getSql());
						}
						
						LoggerModule.getLogger().info("Script: [" + s.getSql() + "] executed OK.");
						// Counts only statements whose hook returned without throwing.
						result++;
					}
					catch(Exception e) {
						// The error stops only this statement; the loop goes on with the next one.
						LoggerModule.getLogger().error("Script error occurred on: " + s.getSql() + ": " + e.getMessage());
					}		
					
				}
				else {					 					
					LoggerModule.getLogger().info("Script: [" + s.getSql() + "] will not be executed due to a failed dependency.");
				}
			}
		}
		
		return result;
	}
	
	private boolean checkDependency(Statement s) {
		
		// Every early return and every case left unhandled reports the dependency as failed, since
		// the result starts false.
		boolean result = false;
		
		QueryResult qResult = null;
		boolean actualBoolean = false;
		long actualLong = 0;
		
		// Only a warning; the statement is still evaluated as a dependency.
		if(s.isDependent() == false) {
			LoggerModule.getLogger().warn("Dependent script [" + 
					s.getSql() + 
					"] with id [" + 
					s.getId() + 
					"] should designate dependent=\"true\" in configuration");			 
		}
		
		String expected = s.getResult();
		
		if(s.getType() != null && constant(ReturnType.class, s.getType()) != null) {
			ReturnType type = constant(ReturnType.class, s.getType());
			
			if(s.getCondition() != null && constant(Condition.class, s.getCondition()) != null) {
				Condition condition = constant(Condition.class, s.getCondition());
				
				try {
					// The expected value and the condition are checked before any query is run.
					// Boolean.parseBoolean never throws, treating anything but "true" in any case
					// as false, so for bool only the condition matters. Long.parseLong throws on
					// text such as "abc" or on null, which lands in the catch below.
					switch(type) {
						case string:
							break;
						case bool:
							Boolean.parseBoolean(expected);
							switch(condition) {
								case equal:
								case exists:
								case column_exists:
									break;
								default:
									LoggerModule.getLogger().error("Dependent script [" + 
											s.getSql() + 
											"] with id [" + 
											s.getId() + 
											"] does not describe a valid condition [" +
											condition.name() + 
											"] according to the return type [" +
											type.name() + 
											"].  Statement will be ignored.");
									return result;									
							}							
							
							break;
						case integer:
							Long.parseLong(expected);
							switch(condition) {
								case equal:
								case greaterthan:
								case greaterthanequal:
								case lessthan:
								case lessthanequal:
								case notequal:
									break;
								default:
									LoggerModule.getLogger().error("Dependent script [" + 
											s.getSql() + 
											"] with id [" + 
											s.getId() + 
											"] does not describe a valid condition [" +
											condition.name() + 
											"] according to the return type [" +
											type.name() + 
											"].  Statement will be ignored.");
									return result;									
							}
							break;
						default:
							break;
					}
				}
				catch(Exception e) {
					LoggerModule.getLogger().error("Dependent script [" + 
							s.getSql() + 
							"] with id [" + 
							s.getId() + 
							"] does not describe a valid return value [" +
							expected + 
							"] according to the return type [" +
							type.name() + 
							"].  Statement will be ignored.");
					return result;
				}
				
				ExecutionMode mode = null;
				
				// A missing mode falls back to select rather than rejecting the statement.
				if(s.getMode() == null) {
					LoggerModule.getLogger().warn("Dependent script [" + 
							s.getSql() + 
							"] with id [" + 
							s.getId() + 
							"] does not designate a valid mode [" +
							joinEnumNames(ExecutionMode.values()) + 
							"].  Default mode [" + 
							ExecutionMode.select.name() + 
							"] will be used.");
					mode = ExecutionMode.select;
				}
				else  {
					mode = constant(ExecutionMode.class, s.getMode());
					if(mode == null) {
						LoggerModule.getLogger().warn("Invalid statement mode [" + 
								s.getMode() + 
								"] for dependent statement [" +
								s.getSql() + 
								"] with id [" + 
								s.getId() + 
								"].   Default mode [" + 
								ExecutionMode.select.name() + 
								"] will be used.");
						mode = ExecutionMode.select;
					}
				}
				
				// The update mode is refused with a string type before any query is run.
				if(mode == ExecutionMode.update) {
					switch(type) {
						case bool:
						case integer:
							break;
						default:
							LoggerModule.getLogger().error("Dependent script [" + 
									s.getSql() + 
									"] with id [" + 
									s.getId() + 
									"] does not designate a valid return type for mode [" +
									mode.name() + 
									"]. Statement will be ignored.");
							return result;							
					}
				}
				
				// The finally closes the result whether the comparison ends normally or throws; no
				// exception is caught here.
				try {
					// Only select dependencies are evaluated; other modes leave the result false.
					switch(mode) {
						case select:
							LoggerModule.getLogger().info("Executing dependency script [" + s.getSql() + "]");
							qResult = query(s.getSql());

							switch(type) {
								case bool:
									boolean expectedBoolean = Boolean.parseBoolean(expected);
									switch(condition) {
										case exists:
											// Only whether any row came back counts; for example,
											// an empty result with expected "false" gives true.
											result = (qResult.hasRow() == expectedBoolean) ? true : false;
											break;
										case equal:
											if(qResult.hasRow()) {
												// Reads the second column of the first row; later
												// rows are ignored.
												actualBoolean = qResult.getBoolean();
												result = (actualBoolean == expectedBoolean) ? true : false;
											}
											else {
												// With no row the check passes only when the
												// expected value is false: expected "true" gives
												// false, expected "false" gives true.
												result = (expectedBoolean == true) ? false : true;
											}
											break;
										case column_exists:
											// Looks at the columns of the result, so it works even
											// when no row came back.
											result = 
                                                (qResult.hasColumn(s.getColumnName()) == expectedBoolean) ? 
                                                    true : false;
											break;
										default:
											result = false;
											break;
									}
									
									break;									
								case integer:
									long expectedLong = Long.parseLong(expected);
									// With no row, actualLong stays 0, so an empty result compares as
									// 0. For example, expected "0" with equal gives true.
									if(qResult.hasRow()) {
										// Reads the second column of the first row; for example, a
										// row whose second column is 5, with greaterthan and
										// expected "3", gives true.
										actualLong = qResult.getLong();
									}
									switch(condition) {
										case equal:
											result = (actualLong == expectedLong) ? true : false;
											break;
										case greaterthan:
											result = (actualLong > expectedLong) ? true : false;
											break;
										case greaterthanequal:
											result = (actualLong >= expectedLong) ? true : false;									
											break;
										case lessthan:
											result = (actualLong < expectedLong) ? true : false;
											break;
										case lessthanequal:
											result = (actualLong <= expectedLong) ? true : false;
											break;
										case notequal:
											result = (actualLong != expectedLong) ? true : false;
											break;
										default:
											break;
									}							

									break;
								default:
									break;
							}
							break;
						default:
							break;
					}					
				}
				finally {
					if(qResult != null) {
						qResult.close();
					}
				}
			}
			else {
				// A missing or unknown condition fails the check without running the query.
				LoggerModule.getLogger().error("Dependent script [" + 
						s.getSql() + 
						"] with id [" + 
						s.getId() + 
						"] does not designate a valid condition [" +
						joinEnumNames(Condition.values()) + 
						"]. Statement will be ignored.");
			}
		}
		else {
			// A missing or unknown type fails the check without running the query.
			LoggerModule.getLogger().error("Dependent script [" + 
					s.getSql() + 
					"] with id [" + 
					s.getId() + 
					"] does not designate a valid return type [" +
					joinEnumNames(ReturnType.values()) + 
					"]. Statement will be ignored.");
		}
		return result;
	}
	
	/**
	 * The constant of the enum with exactly this name, or null when it has none.
	 */
	private static <E extends Enum<E>> E constant(Class<E> type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
	
	/**
	 * Joins the constant names with commas and no spaces, so ExecutionMode.values() gives
	 * "select,update,insert"; the result is used only in log messages.
	 */
	private static String joinEnumNames(Enum[] enums) {
		
		StringBuffer result = new StringBuffer();
		
		for(int i=0; i<enums.length; i++) {
			if(i > 0)	result.append(",");
			result.append(enums[i].name());
		}
		
		return result.toString();
	}
}
