package com.evmemex.mobile.common.logging;

/**
 * Use this class to get an instance of the <code>ILogger</code> that can be used for logging statements.
 */
public class LogFactory {

    /**
     * Created eagerly on class load. Every caller shares this one instance and therefore one
     * logger.
     */
    private static LogFactory instance = new LogFactory();

	/*Global logger instance */
	private ILogger logger = new CommonLogger();

    public static LogFactory getInstance() {
        return instance;
    }

	/**
	 * Get the <code>ILogger</code> that has been configured.  This method should be used by clients to get the logger that should be used for
	 * logging statements.  
	 * @return - The logger that has been configured.
	 */
	public ILogger getLogger() {
		return this.logger;
	}
	
	/**
	 * Set the logger that should be used for the logging statements.
	 * @param loggerToSet - The logger to set.
	 */
	public void setLogger(ILogger loggerToSet) {
		// Replaces the logger for all later getLogger calls across the app. A null argument is
		// stored as is.
		this.logger = loggerToSet;
	}
}
