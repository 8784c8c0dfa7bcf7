package com.calnera.vplmintegrationitf.itf;

/**
 * One contextual change event collected by an IVPLMSyncChangeEventsReader: the tuple (eventId,
 * eventType, eventAction, old value, new value). The event id holds the major and minor revisions,
 * the event type the combination of type and action.
 */
public class VPLMSyncChangeEvent {
	private final String eventId;
	private final String eventType;
	private final String eventAction;
	private final String oldValue;
	private final String newValue;

	public VPLMSyncChangeEvent(String eventId, String eventType, String eventAction, String oldValue, String newValue) {
		this.eventId = eventId;
		this.eventType = eventType;
		this.eventAction = eventAction;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getEventId() { return eventId; }
	public String getEventType() { return eventType; }
	public String getEventAction() { return eventAction; }
	public String getOldValue() { return oldValue; }
	public String getNewValue() { return newValue; }
}
