/*
 * Decides, for one transaction and one requested method (preauthorization, capture, debit or
 * registration), whether the transaction's current state allows that step and which state it
 * should reach. The constructor reads the transaction state once and fixes the target state.
 * isInCorrectInitialState then reports an error for a wrong starting state, and the getters return
 * the target state and the state kept on error. The static lookup gives a method's target state
 * without looking at any transaction.
 */
package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionState;

public class TransactionStateValidator {
	
	private PWTransaction _transaction;
	private TransactionMethod _transactionType;
	/**
	 * Read once in the constructor, so later changes to the transaction's state are not seen by
	 * this validator.
	 */
	private PWTransactionState _initialState;
	private PWTransactionState _targetState;
	private PWTransactionState _errorState;
	
	/**
	 * Maps a method to its end state whatever the current state is: PREAUTHORIZATION gives
	 * PREAUTHORIZED, CAPTURE, DEBIT and REGISTRATION give COMPLETED_OK, and any other method gives
	 * null.
	 */
	public static PWTransactionState getTargetStateForTransactionMethod(TransactionMethod transactionMethod) {
		PWTransactionState transactionState = null;
		switch (transactionMethod) {
			case PREAUTHORIZATION:
				transactionState = PWTransactionState.PREAUTHORIZED;
				break;
			case CAPTURE:
				transactionState = PWTransactionState.COMPLETED_OK;
				break;
			case DEBIT:
				transactionState = PWTransactionState.COMPLETED_OK;
				break;
			case REGISTRATION:
				transactionState = PWTransactionState.COMPLETED_OK;
				break;
			default:
				break;
		}
		return transactionState;
	}
	
	public TransactionStateValidator(PWTransaction transaction, TransactionMethod transactionType) {
		_transaction = transaction;
		_transactionType = transactionType;
		
		// A null transaction fails here with NullPointerException, and a null method fails at the
		// switch below.
		_initialState = transaction.getState();
		// The error state is simply the starting state.
		_errorState = _initialState;
		// Stays null unless the starting state is the one the method requires; for example,
		// CAPTURE on an INITIALIZED_NOT_PROCESSED transaction leaves it null.
		_targetState = null;
		
		switch (_transactionType) {
			case PREAUTHORIZATION:
				if (_initialState == PWTransactionState.INITIALIZED_NOT_PROCESSED) {
					_targetState = PWTransactionState.PREAUTHORIZED;
				}
				break;
			case CAPTURE:
				if (_initialState == PWTransactionState.PREAUTHORIZED) {
					_targetState = PWTransactionState.COMPLETED_OK;
				}
				break;
			case DEBIT:
				if (_initialState == PWTransactionState.INITIALIZED_NOT_PROCESSED) {
					_targetState = PWTransactionState.COMPLETED_OK;
				}
				break;
			case REGISTRATION:
				if (_initialState == PWTransactionState.INITIALIZED_NOT_PROCESSED) {
					_targetState = PWTransactionState.COMPLETED_OK;
				}
				break;
		}
	}
	
	public PWError isInCorrectInitialState() {
		
		// Returns null when the step may go ahead, otherwise the error for the first check that
		// fails.
		PWError error = null;
		switch (_transactionType) {
			case PREAUTHORIZATION:
				// A second preauthorization gets its own error rather than the general wrong-state
				// one.
				if (_initialState == PWTransactionState.PREAUTHORIZED) {
					error = PWError._getTransactioNotPreuthorizedTwiceError();
				} else if (_initialState != PWTransactionState.INITIALIZED_NOT_PROCESSED) {
					error = PWError._getTransactionIncorrectStateError();
				}
				break;
				
			case CAPTURE:
				if (_initialState != PWTransactionState.PREAUTHORIZED) {
					error = PWError._getTransactionNotPreauthorizedError();
				} else if ((_transaction.getMobileIdentifier() == null) ||
					(_transaction.getMobileIdentifier().trim().length() != 32)) {
					error = PWError._getTransactionNotPreauthorizedError();
				}
				break;
			case DEBIT:
				if (_initialState != PWTransactionState.INITIALIZED_NOT_PROCESSED) {
					error = PWError._getTransactionIncorrectStateError();
				}
				break;
				
			case REGISTRATION:
				if (_initialState != PWTransactionState.INITIALIZED_NOT_PROCESSED) {
					error = PWError._getTransactionIncorrectStateError();
				}
				break;
				
		}
		
		return error;
		
	}
	
	public PWTransactionState getErrorState() {
		return _errorState;
	}
	
	public PWTransactionState getTargetState() {
		return _targetState;
	}

}
