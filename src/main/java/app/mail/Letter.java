/*
 * Immutable pair of an envelope string and a body string, where the body can be parsed into a
 * JSONObject on demand.
 */
package app.mail;

import android.text.TextUtils;

import logging.ErrorLogger;

import org.json.JSONObject;

/**
 * 轻量级信封类
 * 
 */
public final class Letter {
	
	public final String envelope;

	public final String body;

	public Letter(String envelope, String body) {
		this.envelope = envelope;
		this.body = body;
	}

	/**
	 * Returns null for a null or empty body and for a body that is not valid JSON. The parse error
	 * is logged, not thrown.
	 */
	public JSONObject toJson() {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		try {
			return new JSONObject(body);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	public String getBody(){
		return this.body;
	}

	public String getEnvelope(){
		return this.envelope;
	}

	@Override
	public String toString() {
		return String.format("<Letter envelop=%s body=%s>", envelope, body);
	}

}
