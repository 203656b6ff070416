package com.aldenor.lockScreen.terms;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsAnswerEvent extends LogEvent {

	public static final int ACCEPT = 1;
	public static final int DECLINE = 0;
	public static final int UNKNOWN = -1;
	
	private int answer;
	
	public TermsAnswerEvent(int answer) {
		super(23);
		this.answer = answer;
	}
	
	public void setAnswer(int answer) {
		this.answer = answer;
	}
	
	@Override
	public String toString() {
		return super.toString() + PARAM + answer;
	}
	
	@Override
	protected JSONObject getInternalJSONData() throws JSONException {
		JSONObject obj = super.getInternalJSONData();
		obj.put("answer", answer);
		return obj;
	}

}
