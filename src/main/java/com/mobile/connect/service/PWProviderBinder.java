/*
 * Declares what a bound client can do with the service: set up the provider, add or remove
 * listeners for transaction, status and token callbacks, read the provider's mode and factories,
 * and start transactions. The create, process and status calls all return void, so their outcomes
 * arrive through the registered listeners.
 */
package com.mobile.connect.service;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.exception.PWProviderNotInitializedException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.PWAccountFactory;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;
import com.mobile.connect.provider.PWTransaction;

public interface PWProviderBinder {

	/**
	 * In ProviderBinder this must be called before any provider-backed method; until then those
	 * methods throw PWProviderNotInitializedException.
	 */
	void initializeProvider(PWConnect.PWProviderMode mode, String applicationIdentifier,
			String profileToken) throws PWException;

	void addTransactionListener(PWTransactionListener listener);

	void removeTransactionListener(PWTransactionListener listener);

	void addTransactionStatusListener(PWTransactionStatusListener listener);

	void removeTransactionStatusListener(
			PWTransactionStatusListener listener);
	
	void addTokenObtainedListener(PWTokenObtainedListener listener);
	
	void removeTokenObtainedListener(PWTokenObtainedListener listener);

	/**
	 * The three getters throw PWProviderNotInitializedException before the provider is
	 * initialized.
	 */
	PWConnect.PWProviderMode getProviderMode()
			throws PWProviderNotInitializedException;

	PWPaymentParamsFactory getPaymentParamsFactory()
			throws PWProviderNotInitializedException;

	PWAccountFactory getAccountFactory()
			throws PWProviderNotInitializedException;

	void createAndRegisterDebitTransaction(
			PWPaymentParams transactionParams)
			throws PWException;

	void createAndRegisterPreauthorizationTransaction(
			PWPaymentParams transactionParams)
			throws PWException;

	/**
	 * Unlike the other create calls, this one takes a reference identifier in addition to the
	 * payment parameters.
	 */
	void createAndRegisterCaptureTransaction(
			PWPaymentParams transactionParams,
			String preauthorizationReferenceIdentifier)
			throws PWException;
	
	void createAndRegisterObtainTokenTransaction(
			PWPaymentParams transactionParams) throws PWException;

	/**
	 * These take a transaction that has already been created, while the create-and-register calls
	 * above take payment parameters.
	 */
	void debitTransaction(PWTransaction transaction)
			throws PWException;

	void preauthorizeTransaction(
			PWTransaction transaction)
			throws PWException;

	void captureTransaction(PWTransaction transaction)
			throws PWException;
	
	void obtainToken(PWTransaction transaction) throws PWException;

	/**
	 * Queries by identifier string rather than by transaction object.
	 */
	void checkTransactionStatus(String identifier)
			throws PWException;

}
