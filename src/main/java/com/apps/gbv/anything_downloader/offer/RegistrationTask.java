/*
 * Background job started by OfferInitializer. It builds an OfferRegistrar on the owner's activity
 * and runs registerAll only when the device is not yet registered. Success or failure is logged
 * rather than escaping the thread.
 */
package com.apps.gbv.anything_downloader.offer;

class RegistrationTask implements Runnable {
	final OfferInitializer owner;

	RegistrationTask(OfferInitializer owner) {
		this.owner = owner;
	}

	public void run() {
		OfferRegistrar registrar = new OfferRegistrar(owner.activity);
		if (!registrar.isRegistered()) {

			try {
				registrar.registerAll();
				owner.logger.logDebug("OfferRegister", "Registration succeed");
			} catch (Exception e) {
				owner.logger.logWarningWithThrowable("OfferRegister", "Registration failed", e);
			}
		}
	}
	
}
