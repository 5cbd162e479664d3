// Stand-in for the Chat Heads mod's main class: only the flag that hides chat heads, which the mod sets by reflection.
package dzwdz.chat_heads;

public class ChatHeads {
    public static boolean serverDisabledChatHeads;
}
