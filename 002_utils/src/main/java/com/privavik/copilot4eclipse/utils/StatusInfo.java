package com.privavik.copilot4eclipse.utils;

import org.eclipse.core.runtime.IStatus;

/**
 * A concrete, mutable IStatus implementation.
 */
public class StatusInfo implements IStatus {

	/**
	 * One mutable instance shared by all callers. Calling a setter on it changes it for every
	 * holder.
	 */
	public static final IStatus OK_STATUS = new StatusInfo();

	private String fStatusMessage;
	private int fSeverity;
	private int fCode;
	private Object data;


	/**
	 * Creates a IStatus instance which is severity OK.
	 */
	public StatusInfo() {
		this(OK, null);
	}

	/**
	 * Creates a IStatus instance
	 * 
	 * @param severity
	 *            The status severity: one of <code>OK</code>,
	 *            <code>INFO</code>, <code>WARNING</code>, <code>ERROR</code>, or
	 *            <code>CANCEL</code> (value 0, 1, 2, 4, 8)
	 * @param message
	 *            The status message
	 */
	public StatusInfo(int severity, String message) {
		// The code defaults to the severity value, so StatusInfo(ERROR, "x") has code 4.
		this(severity, message, severity);
	}

	/**
	 * Creates a IStatus instance
	 * 
	 * @param severity
	 *            The status severity: one of <code>OK</code>,
	 *            <code>INFO</code>, <code>WARNING</code>, <code>ERROR</code>, or
	 *            <code>CANCEL</code> (value 0, 1, 2, 4, 8)
	 * @param message
	 *            The status message
	 * @param code
	 *            The status error code
	 */
	public StatusInfo(int severity, String message, int code) {
		fStatusMessage = message;
		fSeverity = severity;
		fCode = code;
	}


	@Override
	public boolean isOK() {
		if(fSeverity == OK)
		  return true;
		return false;
	}

	public boolean isWarning() {
		if(fSeverity == WARNING)
		  return true;
		return false;
	}

	public boolean isInfo() {
		if(fSeverity == INFO)
		  return true;
		return false;
	}

	public boolean isError() {
		if(fSeverity == ERROR)
		  return true;
		return false;
	}

	@Override
	public String getMessage() {
		return fStatusMessage;
	}
	
	public void setError(String errorMessage) {
		// A null message becomes "", unlike setOK, which clears the message to null.
		fStatusMessage = (errorMessage == null) ? "" : errorMessage; //$NON-NLS-1$
		fSeverity = ERROR;
	}


	public void setWarning(String warningMessage) {
		fStatusMessage = (warningMessage == null) ? "" : warningMessage; //$NON-NLS-1$
		fSeverity = WARNING;
	}


	public void setInfo(String infoMessage) {
		fStatusMessage = (infoMessage == null) ? "" : infoMessage; //$NON-NLS-1$
		fSeverity = INFO;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
	
	public void setOK() {
		fStatusMessage= null;
		fSeverity = OK;
	}


	@Override
	public boolean matches(int severityMask) {
		// A bit test against the mask. OK is 0, so an OK status never matches any mask.
		if((fSeverity & severityMask) != 0)
		  return true;
		return false;
	}

	@Override
	public boolean isMultiStatus() {
		return false;
	}

	@Override
	public int getSeverity() {
		return fSeverity;
	}

	@Override
	public String getPlugin() {
		return "com.privavik.copilot4eclipse.utils"; //$NON-NLS-1$
	}

	@Override
	public Throwable getException() {
		return null;
	}

	@Override
	public int getCode() {
		return fCode;
	}

	@Override
	public IStatus[] getChildren() {
		// Never a multi-status, so the child list is always a fresh empty array.
		return new IStatus[0];
	}
	
	@Override
	public String toString() {
		StringBuffer buf= new StringBuffer();
		buf.append("StatusInfo "); //$NON-NLS-1$
		if (fSeverity == OK) {
			buf.append("OK"); //$NON-NLS-1$
		} else if (fSeverity == ERROR) {
			buf.append("ERROR"); //$NON-NLS-1$
		} else if (fSeverity == WARNING) {
			buf.append("WARNING"); //$NON-NLS-1$
		} else if (fSeverity == INFO) {
			buf.append("INFO"); //$NON-NLS-1$
		} else {
			buf.append("severity="); //$NON-NLS-1$
			buf.append(fSeverity);
		}
		// Example output: "StatusInfo ERROR: disk full: 4"; an OK status prints "null" for the
		// message.
		buf.append(": ").append(fStatusMessage).append(": ").append(fCode);
		return buf.toString();
	}

}
