/*
 * Value type for one scripted demo chat message: the chat name, a group flag, an optional sender,
 * the body, how many minutes in the past it sits, and optional voice-note data. The constructor
 * takes a bit mask in the style of Kotlin default arguments, and equals, hashCode and toString
 * cover all seven fields.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class DemoMessage {
  public final String body;

  public final String chat;

  public final boolean isGroup;

  public final long minutesAgo;

  public final String sender;

  public final boolean voice;

  public final Integer voiceSeconds;

  /**
   * mask is a default mask: bit 2 resets isGroup to false, bit 4 nulls sender, 0x20 clears voice and
   * 0x40 nulls voiceSeconds, whatever was passed for them. Bits 1, 8 and 0x10 are never read, so
   * chat, body and minutesAgo always keep the passed values. Example: mask 0x66 with voice true
   * gives a non-group text message with no sender and no duration.
   */
  public DemoMessage(final String chat, final boolean givenIsGroup, final String givenSender, final String body, final long minutesAgo, final boolean givenVoice, final Integer givenVoiceSeconds, final int mask) {
    Intrinsics.checkNotNullParameter(body, "body");
    final boolean isGroup = (mask & 2) != 0 ? false : givenIsGroup;
    final String sender = (mask & 4) != 0 ? null : givenSender;
    final boolean voice = (mask & 0x20) != 0 ? false : givenVoice;
    final Integer voiceSeconds = (mask & 0x40) != 0 ? null : givenVoiceSeconds;
    this.chat = chat;
    this.isGroup = isGroup;
    this.sender = sender;
    this.body = body;
    this.minutesAgo = minutesAgo;
    this.voice = voice;
    this.voiceSeconds = voiceSeconds;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof DemoMessage)) {
      return false;
    }
    final DemoMessage other = (DemoMessage)object;
    if (!Intrinsics.areEqual(this.chat, other.chat)) {
      return false;
    }
    if (this.isGroup != other.isGroup) {
      return false;
    }
    if (!Intrinsics.areEqual(this.sender, other.sender)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.body, other.body)) {
      return false;
    }
    if (this.minutesAgo != other.minutesAgo) {
      return false;
    }
    if (this.voice != other.voice) {
      return false;
    }
    if (!Intrinsics.areEqual(this.voiceSeconds, other.voiceSeconds)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // chat is hashed with no null guard, so hashCode needs a non-null chat; sender and
    // voiceSeconds each add 0 when null.
    final int withGroup = (this.chat.hashCode() * 31 + Boolean.hashCode(this.isGroup)) * 31;
    final String sender = this.sender;
    final int withBody = ((withGroup + (sender == null ? 0 : sender.hashCode())) * 31 + this.body.hashCode()) * 31;
    final int withVoice = ((withBody + Long.hashCode(this.minutesAgo)) * 31 + Boolean.hashCode(this.voice)) * 31;
    final Integer voiceSeconds = this.voiceSeconds;
    return withVoice + (voiceSeconds != null ? voiceSeconds.hashCode() : 0);
  }

  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    // The printed label is Demo rather than the class name, so log searches must use that prefix.
    stringBuilder.append("Demo(chat=");
    stringBuilder.append(this.chat);
    stringBuilder.append(", isGroup=");
    stringBuilder.append(this.isGroup);
    stringBuilder.append(", sender=");
    stringBuilder.append(this.sender);
    stringBuilder.append(", body=");
    stringBuilder.append(this.body);
    stringBuilder.append(", minutesAgo=");
    stringBuilder.append(this.minutesAgo);
    stringBuilder.append(", voice=");
    stringBuilder.append(this.voice);
    stringBuilder.append(", voiceSeconds=");
    stringBuilder.append(this.voiceSeconds);
    stringBuilder.append(")");
    return stringBuilder.toString();
  }
}
