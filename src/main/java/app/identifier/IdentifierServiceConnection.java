/*
 * Binds to a remote service, reads an identifier from it, stores the outcome on a provider object
 * and then unbinds. bindWithRetry must run first, since it keeps the application context and
 * interface token that unbind and transactForString use later. When the system calls
 * onServiceConnected, the tracker's type picks the provider class and the transaction code, or a
 * provider method. Each branch sets the provider's message and status (0 on success, 3 with the
 * error on a caught failure), unbinds, and releases the DialogHolder held by the tracker.
 * Disconnects and dead bindings clear the binder and report the loss to the tracker.
 */
package app.identifier;

import app.ad.DialogHolder;

import app.util.AdUtils;

import providers.IdProviderD;

import providers.IdProviderA;

import tracking.RequestTracker;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public final class IdentifierServiceConnection implements ServiceConnection {

	/**
	 * The same application context is used for bindService and unbindService, so the binding is
	 * removed from the context that made it.
	 */
	public Context appContext;
    /**
     * Tracker told about bind failures and lost services; its type, first and second fields also
     * steer onServiceConnected.
     */
    public final RequestTracker callback;
	/**
	 * Set in onServiceConnected and cleared by unbind, onServiceDisconnected and onBindingDied;
	 * null means no usable connection.
	 */
	public IBinder binder;
	/**
	 * Interface token that transactForString writes first into each request parcel.
	 */
	public String token;

	public IdentifierServiceConnection(RequestTracker task) {
		this.callback = task;
	}

	/**
	 * Retries bindService about every 100 ms, for up to one second measured from the first
	 * attempt, which gives roughly eleven attempts. A successful bind returns at once, and the
	 * result arrives later in onServiceConnected. A timeout reports onBindFailed(null), and an
	 * exception reports onBindFailed with that exception.
	 */
	public final void bindWithRetry(Context context, Intent intent, String token) {
        RequestTracker task = this.callback;
		// An Application is used as is; any other context is replaced by its application context,
		// so the binding does not depend on an Activity's lifetime.
		Context appContext = context instanceof Application ? context : context.getApplicationContext();
		this.appContext = appContext;
		try {
			this.token = token;
			long anchorNs = System.nanoTime();
			while (true) {
				// BIND_AUTO_CREATE starts the service if needed; false means the system could not
				// bind at this time.
				boolean bound = appContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
				if (bound) {
					break;
				}
				// 1000000000 ns is one second. The limit is only checked after a failed attempt.
				if (System.nanoTime() - anchorNs >= 1000000000L) {
					task.onBindFailed(null);
					break;
				}
				// Wait about 100 ms before retrying, continuing after interrupts.
				long sleepStartNs = System.nanoTime();
				long remainingMs = 100L;
				while (remainingMs > 0L) {
					try {
						Thread.sleep(remainingMs);
						break;
					} catch (InterruptedException interrupted) {
						// After an interrupt, only the rest of the 100 ms is slept: woken at 30
						// ms, remainingMs becomes 70.
						remainingMs = 100L - (System.nanoTime() - sleepStartNs) / 1000000L;
					}
				}
			}
		} catch (Exception bindError) {
            // Exceptions thrown by bindService, such as a SecurityException, go to the tracker
            // instead of the caller.
            task.onBindFailed(bindError);
		}
	}

	/**
	 * True only while a binder is held and its remote process is still alive.
	 */
	public final boolean isConnected() {
		return binder != null && binder.isBinderAlive();
	}

	/**
	 * Sends code txn with only the interface token as input and returns the single string in the
	 * reply. readException rethrows an exception the remote side wrote before the string. Both
	 * parcels return to the pool in finally, even on failure. This needs a binder from
	 * onServiceConnected.
	 */
	public final String transactForString(int txn) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(this.token);
			// Flag 0 makes a blocking two-way call that waits for the reply.
			this.binder.transact(txn, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/**
	 * The binder is cleared first, so a repeated call returns early. unbindService is called even
	 * when the binder is already dead, so the binding does not outlive its service.
	 */
	public final void unbind() {
		IBinder binder = this.binder;
		if (binder != null) {
			this.binder = null;
		} else {
			return;
		}
		try {
			this.appContext.unbindService(this);
		} catch (Throwable unbindError) {
            // A failed unbind is only logged, and only when AdUtils.isEnabled.
            if (AdUtils.isEnabled) {
                Log.e("DiveceIdentifier", AdUtils.isEnabled ? "IdentifierReader ServiceConnection unbind exception" : null, unbindError);
            }
		}
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		// Interface calls start at IBinder.FIRST_CALL_TRANSACTION (1); code 0 reaches none.
        if (AdUtils.isEnabled) {
            String msg = AdUtils.isEnabled ? "IdentifierReader ServiceConnection onServiceConnected: " + name : null;
            Log.i("DiveceIdentifier", msg);
        }
		// The binder must be stored before the switch, because transactForString reads it.
		this.binder = binder;
		RequestTracker wrapper = this.callback;
		// Types 2, 6 and 12 send code 3, and type 4 sends code 2, to an IdProviderA. Type 10 sends
		// code 1 to an IdProviderD, and types 8 and 14 let IdProviderD do the read. Type 16 and
		// every other type send code 1 to an IdProviderA. wrapper.second is an inner tracker whose
		// second holds the provider.
		switch (wrapper.type) {
			case 2: {
                RequestTracker inner = (RequestTracker) wrapper.second;
				IdProviderA helper = (IdProviderA) inner.second;
				helper.connection = this;
				try {
					helper.message = transactForString(3);
				    helper.status = 0;
				} catch (Throwable txnError) {
					helper.status = 3;
					helper.error = txnError;
				}
				// Unbinding and releasing the DialogHolder follow the single read, whether it
				// succeeded or failed.
				this.unbind();
				((DialogHolder) wrapper.first).release();
				break;
			}
			case 4: {
                RequestTracker inner = (RequestTracker) wrapper.second;
				IdProviderA helper = (IdProviderA) inner.second;
				helper.connection = this;
				try {
					helper.message = transactForString(2);
					helper.status = 0;
				} catch (Throwable txnError) {
					helper.status = 3;
					helper.error = txnError;
				}
				this.unbind();
				((DialogHolder) wrapper.first).release();
				break;
			}
			case 6: {
                RequestTracker inner = (RequestTracker) wrapper.second;
				IdProviderA helper = (IdProviderA) inner.second;
				helper.connection = this;
				try {
					helper.message = transactForString(3);
					helper.status = 0;
				} catch (Throwable txnError) {
					helper.status = 3;
					helper.error = txnError;
				}
				this.unbind();
				((DialogHolder) wrapper.first).release();
				break;
			}
			case 8: {
                RequestTracker inner = (RequestTracker) wrapper.second;
				IdProviderD helper = (IdProviderD) inner.second;
				// Set before queryIdentifier runs, so the provider holds this connection during
				// its query.
				helper.connection = this;
				try {
				    IdProviderD.queryIdentifier(helper);
				    helper.status = 0;
				} catch (Throwable txnError) {
					helper.status = 3;
					helper.error = txnError;
				}
				this.unbind();
				((DialogHolder) wrapper.first).release();
				break;
			}
			case 10: {
                RequestTracker inner = (RequestTracker) wrapper.second;
				IdProviderD helper = (IdProviderD) inner.second;
				helper.connection = this;
				try {
					helper.message = transactForString(1);
				    helper.status = 0;
				} catch (Throwable txnError) {
					helper.status = 3;
					helper.error = txnError;
				}
				this.unbind();
				((DialogHolder) wrapper.first).release();
				break;
			}
			case 12: {
                RequestTracker inner = (RequestTracker) wrapper.second;
				IdProviderA helper = (IdProviderA) inner.second;
				helper.connection = this;
				try {
					helper.message = transactForString(3);
					helper.status = 0;
				} catch (Throwable txnError) {
					helper.status = 3;
					helper.error = txnError;
				}
				this.unbind();
				((DialogHolder) wrapper.first).release();
				break;
			}
			case 14: {
                RequestTracker inner = (RequestTracker) wrapper.second;
				IdProviderD helper = (IdProviderD) inner.second;
				helper.connection = this;
				try {
					// For this type, the inner tracker's first field holds the Context passed to
					// the provider.
					helper.message = IdProviderD.readIdentifier(helper, (Context) inner.first);
					helper.status = 0;
				} catch (Exception txnError) {
					helper.status = 3;
					helper.error = txnError;
				}
				this.unbind();
				((DialogHolder) wrapper.first).release();
				break;
			}
			case 16: {
                RequestTracker inner = (RequestTracker) wrapper.second;
				IdProviderA helper = (IdProviderA) inner.second;
				helper.connection = this;
				try {
					helper.message = transactForString(1);
					helper.status = 0;
				} catch (Throwable txnError) {
					helper.status = 3;
					helper.error = txnError;
				}
				this.unbind();
				((DialogHolder) wrapper.first).release();
				break;
			}
			default: {
                RequestTracker inner = (RequestTracker) wrapper.second;
				IdProviderA helper = (IdProviderA) inner.second;
				helper.connection = this;
				try {
					helper.message = transactForString(1);
					helper.status = 0;
				} catch (Throwable txnError) {
					helper.status = 3;
					helper.error = txnError;
				}
				this.unbind();
				((DialogHolder) wrapper.first).release();
				break;
			}
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
        if (AdUtils.isEnabled) {
            String msg = AdUtils.isEnabled ? "IdentifierReader ServiceConnection onServiceDisconnected: " + name : null;
            Log.i("DiveceIdentifier", msg);
        }
		// Only the binder is cleared; the binding stays registered, so the system may call
		// onServiceConnected again if the service returns.
		this.binder = null;
		this.callback.onServiceLost();
	}

	@Override
	public final void onBindingDied(ComponentName name) {
        if (AdUtils.isEnabled) {
            String msg = AdUtils.isEnabled ? "IdentifierReader ServiceConnection onBindingDied: " + name : null;
            Log.i("DiveceIdentifier", msg);
        }
		// Handled like a disconnect, but the dead binding is also unbound: the binder is cleared,
		// unbindService is called and the tracker is told the service was lost.
		this.binder = null;
		this.appContext.unbindService(this);
		this.callback.onServiceLost();
	}
}
