// Stand-in for RongCloud IMLib 2.x io.rong.message.VoiceMessage: a voice message body (no audio here).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:VcMsg")
public class VoiceMessage extends MessageContent {
}
