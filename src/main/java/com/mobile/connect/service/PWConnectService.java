/*
 * Android service that owns one payment provider and passes its callbacks on to any number of
 * registered listeners. onCreate builds the three listener sets and the binder. Clients reach the
 * service through that binder, which initializes the provider and passes this service as the
 * callback target for provider calls. Each callback method then forwards the same arguments to
 * every listener in the matching set. The provider stays null until
 * initializeProviderWithProfileToken succeeds.
 */
package com.mobile.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.provider.PWProvider;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionStatus;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PWConnectService extends Service implements PWTransactionListener,
		PWTransactionStatusListener, PWTokenObtainedListener {

	/**
	 * Null until initialized; ProviderBinder checks it before each provider call.
	 */
	private PWProvider _provider;
	/**
	 * Copy-on-write sets: adding the same listener twice keeps one entry, and a listener may add
	 * or remove listeners during a callback because dispatch iterates over a snapshot.
	 */
	private Set<PWTransactionListener> _transactionListeners;
	private Set<PWTransactionStatusListener> _transactionStatusListeners;
	private Set<PWTokenObtainedListener> _tokenObtainedListeners;
	private ProviderBinder _binder;

	protected PWProvider getProvider() {
		return _provider;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The sets exist only after onCreate, so adding listeners or dispatching callbacks
		// requires the service to have been created first.
		_transactionListeners = new CopyOnWriteArraySet<PWTransactionListener>();
		_transactionStatusListeners = new CopyOnWriteArraySet<PWTransactionStatusListener>();
		_tokenObtainedListeners = new CopyOnWriteArraySet<PWTokenObtainedListener>();
		_binder = new ProviderBinder(this);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks Android to recreate the service after it is killed, without
		// redelivering the intent.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every client gets the same binder instance.
		return _binder;
	}

	@Override
	public void onDestroy() {

	}

	protected void initializeProviderWithProfileToken(
			PWConnect.PWProviderMode mode,
			String applicationIdentifier,
			String... params) throws PWException {
		// Replaces any existing provider; if getProvider throws, the assignment does not happen
		// and the old provider stays.
		this._provider = PWConnect.getProvider(this, mode, applicationIdentifier, params);
	}

	protected void addTransactionListener(
			PWTransactionListener listener) {
		_transactionListeners.add(listener);
	}

	protected void removeTransactionListener(
			PWTransactionListener listener) {
		_transactionListeners.remove(listener);
	}

	protected void addTransactionStatusListener(
			PWTransactionStatusListener listener) {
		_transactionStatusListeners.add(listener);
	}

	protected void removeTransactionStatusListener(
			PWTransactionStatusListener listener) {
		_transactionStatusListeners.remove(listener);
	}
	
	public void addTokenObtainedListener(PWTokenObtainedListener listener) {
		_tokenObtainedListeners.add(listener);
	}
	
	public void removeTokenObtainedListener(PWTokenObtainedListener listener) {
		_tokenObtainedListeners.remove(listener);
	}

	@Override
	public void creationAndRegistrationSucceeded(PWTransaction transaction) {
		// Listeners are called in insertion order, which is the iteration order of
		// CopyOnWriteArraySet.
		for (PWTransactionListener listener : _transactionListeners) {
			listener.creationAndRegistrationSucceeded(transaction);
		}
	}

	@Override
	public void creationAndRegistrationFailed(
			PWTransaction transaction, PWError error) {

		for (PWTransactionListener listener : _transactionListeners) {
			listener.creationAndRegistrationFailed(transaction, error);
		}
	}

	@Override
	public void transactionSucceeded(PWTransaction transaction) {

		for (PWTransactionListener listener : _transactionListeners) {
			listener.transactionSucceeded(transaction);
		}
	}

	@Override
	public void transactionFailed(PWTransaction transaction, PWError error) {

		for (PWTransactionListener listener : _transactionListeners) {
			listener.transactionFailed(transaction, error);
		}
	}

	@Override
	public void gettingTransactionStatusSucceeded(
			PWTransactionStatus transactionStatus) {

		// Status results go only to the status listeners, not to the transaction listeners.
		for (PWTransactionStatusListener listener : _transactionStatusListeners) {
			listener.gettingTransactionStatusSucceeded(transactionStatus);
		}

	}

	@Override
	public void gettingTransactionStatusFailed(PWError error) {
		for (PWTransactionStatusListener listener : _transactionStatusListeners) {
			listener.gettingTransactionStatusFailed(error);
		}
	}
	
	/**
	 * Forwards the token and its transaction to each token listener added through the binder.
	 */
	public void obtainedToken(String token, PWTransaction transaction) {
		for (PWTokenObtainedListener listener : _tokenObtainedListeners) {
			listener.obtainedToken(token, transaction);
		}

	}

}
