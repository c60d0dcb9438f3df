package com.privera.joysuch.tools;

/**
 * Receives the events handed to EventUtil: the path of the video MainActivity recorded.
 */
public interface EventListener {

    void onReceivedEvent(String filePath);
}
