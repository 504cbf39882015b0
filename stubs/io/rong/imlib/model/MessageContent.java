// Stand-in for RongCloud IMLib 2.x io.rong.imlib.model.MessageContent: base of message bodies.
package io.rong.imlib.model;

/**
 * Lacks the SDK's abstract encode().
 */
public abstract class MessageContent {
}
