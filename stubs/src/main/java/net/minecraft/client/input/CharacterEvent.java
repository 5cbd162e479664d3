// Stand-in for Minecraft's CharacterEvent: one typed character (a Unicode code point).
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
    /** Control characters, DEL and the section sign (a formatting escape) may not go into chat. */
    public boolean isAllowedChatCharacter() {
        return codepoint >= 32 && codepoint != 127 && codepoint != 0xA7 && Character.isValidCodePoint(codepoint);
    }

    public String codepointAsString() {
        return new String(Character.toChars(codepoint));
    }
}
