/*
 * Binder returned by PWConnectService.onBind; it implements PWProviderBinder by delegating each
 * call to that service and its provider. Provider-backed calls run checkProvider first, so they
 * throw PWProviderNotInitializedException until initializeProvider has set a provider. Each
 * transaction and status call passes the service as the callback target, so outcomes reach the
 * service's callback methods, which relay them to the listeners added through this binder. Adding
 * or removing listeners needs no provider and can happen before initialization.
 */
package com.mobile.connect.service;

import android.os.Binder;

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

public class ProviderBinder extends Binder implements PWProviderBinder {

	/**
	 * The one service this binder delegates to; the same binder instance is handed to every
	 * client.
	 */
	private PWConnectService _service;

	public ProviderBinder(PWConnectService service) {
		this._service = service;
	}
	
	/**
	 * Runs first in every provider-backed method; without it, a missing provider would surface as
	 * NullPointerException instead of a named exception.
	 */
	private void checkProvider() throws PWProviderNotInitializedException {
		if (_service.getProvider() == null) {
			throw new PWProviderNotInitializedException();
		}
	}

	/**
	 * Passes the single profile token as the service's varargs parameters; calling this again
	 * replaces the provider.
	 */
	public void initializeProvider(
			PWConnect.PWProviderMode mode,
			String applicationIdentifier,
			String profileToken) throws PWException {
		_service.initializeProviderWithProfileToken(mode, applicationIdentifier, profileToken);
	}

	/**
	 * The listener methods skip checkProvider, so clients can add listeners before the provider
	 * exists.
	 */
	public void addTransactionListener(PWTransactionListener listener) {
		_service.addTransactionListener(listener);
	}

	public void removeTransactionListener(
			PWTransactionListener listener) {
		_service.removeTransactionListener(listener);
	}

	public void addTransactionStatusListener(
			PWTransactionStatusListener listener) {
		_service.addTransactionStatusListener(listener);
	}

	public void removeTransactionStatusListener(
			PWTransactionStatusListener listener) {
		_service.removeTransactionStatusListener(listener);
	}
	
	public void addTokenObtainedListener(
			PWTokenObtainedListener listener) {
		_service.addTokenObtainedListener(listener);
	}

	public void removeTokenObtainedListener(
			PWTokenObtainedListener listener) {
		_service.removeTokenObtainedListener(listener);
	}

	public PWConnect.PWProviderMode getProviderMode()
			throws PWProviderNotInitializedException {
		checkProvider();
		return _service.getProvider().getProviderMode();
	}

	public PWPaymentParamsFactory getPaymentParamsFactory()
			throws PWProviderNotInitializedException {
		checkProvider();
		return _service.getProvider().getPaymentParamsFactory();
	}

	public PWAccountFactory getAccountFactory()
			throws PWProviderNotInitializedException {
		checkProvider();
		return _service.getProvider().getAccountFactory();
	}

	public void createAndRegisterDebitTransaction(
			PWPaymentParams transactionParams)
			throws PWProviderNotInitializedException, PWException {
		// The service goes in as the callback target, so the outcome reaches its callback methods
		// and from there each registered transaction listener.
		checkProvider();
		_service.getProvider().createAndRegisterDebitTransaction(
				transactionParams,
				_service);
	}

	public void createAndRegisterPreauthorizationTransaction(
			PWPaymentParams transactionParams)
			throws PWProviderNotInitializedException, PWException {
		checkProvider();
		_service.getProvider().createAndRegisterPreauthorizationTransaction(
				transactionParams,
				_service);

	}

	public void createAndRegisterCaptureTransaction(
			PWPaymentParams transactionParams,
			String preauthorizationReferenceIdentifier)
			throws PWProviderNotInitializedException, PWException {
		checkProvider();
		_service.getProvider().createAndRegisterCaptureTransaction(
				transactionParams,
				preauthorizationReferenceIdentifier,
				_service);
	}
	
	public void createAndRegisterObtainTokenTransaction(
			PWPaymentParams transactionParams) throws PWException {
		// Only PWException is declared here, but the exception from checkProvider still
		// propagates, as in the other methods.
		checkProvider();
		_service.getProvider().createAndRegisterObtainTokenTransaction(
				transactionParams,
				_service);
	}

	public void debitTransaction(PWTransaction transaction)
			throws PWProviderNotInitializedException, PWException {
		checkProvider();
		_service.getProvider().debitTransaction(
				transaction,
				_service);
	}

	public void preauthorizeTransaction(
			PWTransaction transaction)
			throws PWProviderNotInitializedException, PWException {
		checkProvider();
		_service.getProvider().preauthorizeTransaction(
				transaction,
				_service);
	}

	public void captureTransaction(PWTransaction transaction)
			throws PWProviderNotInitializedException, PWException {
		checkProvider();
		_service.getProvider().captureTransaction(
				transaction,
				_service);
	}
	
	public void obtainToken(PWTransaction transaction) throws PWException {
		checkProvider();
		// The service is passed in both of the last two argument positions; it is both a
		// transaction listener and a token listener.
		_service.getProvider().obtainTokenTransaction(
				transaction,
				_service,
				_service);
	}

	public void checkTransactionStatus(String identifier)
			throws PWProviderNotInitializedException, PWException {
		checkProvider();
		// The status result reaches the service's status callbacks and from there each status
		// listener.
		_service.getProvider().queryTransactionStatus(identifier, _service);
	}

}
