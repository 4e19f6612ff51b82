/*
 * Holds the outcome of a debit: a status, which stays null until set, plus message and reference
 * strings that start empty rather than null.
 */
package com.talnevio.nfc;

public class DebitResponse {

	private DebitStatus status;

	private String message = "";

	private String reference = "";

	public DebitStatus getStatus() {
		return status;
	}

	public void setStatus(DebitStatus status) {
		this.status = status;
	}

	public void setMessage(String result) {
		this.message = result;
	}

	public String getMessage() {
		return message;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getReference() {
		return reference;
	}

}
