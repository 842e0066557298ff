package com.mobile.connect.exception;

/**
 * A PWException is thrown by the mobile Connect SDK in case of a failure reported by the remote payment provider
 * or the framework itself. It takes a {@link PWError} object holding the error details.
 */
public class PWException extends Exception {
	
	/**
	 * Carries the structured error so callers can branch on type and code instead of parsing the
	 * message.
	 */
	private PWError _error;
    /**
     * public constructor
     * 
     * @param error
     * 		a {@link PWError} holding the error details
     */
    public PWException(PWError error){
        // The message reads as "type: code message", e.g. "PWSytemError: 1001 The provided
        // identifiers ..."; a null error fails here.
        super(error.getErrorType()+": "+error.getErrorCode()+" "+error.getErrorMessage());
        _error = error;
    }

    /**
     *
     * @param error
     *      a {@link PWError} holding the error details
     * @param inner
     *      the underlying cause
     */
    public PWException(PWError error, Throwable inner){
        super(error.getErrorType()+": "+error.getErrorCode()+" "+error.getErrorMessage(), inner);
        _error = error;
    }
    
    /**
     * gets the {@link PWError} associated with the exception
     * 
     * @return
     * 	A{@link PWError} object holding the error details
     */
    public PWError getError(){
    	return _error;
    }


    /**
     * Returns the argument unchanged, so the check can be used inline in an assignment.
     */
    public static <T> T checkNotNull(T arg, PWError error) throws PWException {
        if(arg == null){
            throw new PWException(error);
        }
        return arg;
    }

    /**
     * Throws with the given error whenever the condition is false.
     */
    public static void checkArgument(boolean expr, PWError error) throws PWException {
        if(!expr){
            throw new PWException(error);
        }
    }

}
