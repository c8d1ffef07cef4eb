/*
 * Stand-in for the IM SDK's Message (not served by any registry): one message of a conversation.
 */
package io.rong.imlib.model;

public class Message {
}
