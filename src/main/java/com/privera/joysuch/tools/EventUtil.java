package com.privera.joysuch.tools;

/**
 * Hands events from a screen to the listener registered for them: MainActivity hands the path of
 * the video it recorded to RecordVideoTool, which registered before starting it.
 */
public class EventUtil {

    private static final EventUtil INSTANCE = new EventUtil();

    private EventListener listener;

    public static EventUtil getInstance() {
        return INSTANCE;
    }

    /** Replaces the listener registered before. */
    public void registerListener(EventListener listener) {
        this.listener = listener;
    }

    public void sendEvent(String filePath) {
        if (listener != null) {
            listener.onReceivedEvent(filePath);
        }
    }
}
