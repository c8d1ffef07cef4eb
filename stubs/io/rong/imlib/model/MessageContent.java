/*
 * Stand-in for the IM SDK's MessageContent (not served by any registry): the body of a message.
 */
package io.rong.imlib.model;

public abstract class MessageContent {

    /** The text a conversation row shows for this content; none unless the type gives one. */
    public String getSummary() {
        return "";
    }
}
