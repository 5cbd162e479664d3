// Stand-in for Minecraft's game: starts the mod's entrypoints, then runs an integrated server and the
// client from commands on standard input, one a line, printing what happens. Fabric Loader's part
// (fabric.mod.json and the mixins) is done by net.fabricmc.loader.impl.launch.Knot, which loads this class.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.RecordComponent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import dzwdz.chat_heads.ChatHeads;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.launch.Knot;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.waypoints.TrackedWaypoint;
import net.minecraft.world.waypoints.Waypoint;
import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;

public class Main {
    private static final Identifier BRIDGE_REQUEST = Identifier.fromNamespaceAndPath("emoteselect", "bridge_request");
    private static final Identifier BRIDGE_SYNC = Identifier.fromNamespaceAndPath("emoteselect", "bridge_sync");
    private static final Map<String, Integer> GLFW_CONSTANTS = glfwConstants();
    private final Minecraft minecraft;
    private final Hud hud;
    private final WorldFrame world;
    private final Map<String, ServerPlayer> others = new LinkedHashMap<>();
    private MinecraftServer server;
    /** "singleplayer", "server" (a remote server with the mod), "vanilla" (without it) or "bridge" (without it, relaying the bridge channel). */
    private String serverKind;
    private ServerPlayer localServerPlayer;
    private boolean chatHeadsDisabled;
    private int mouseX;
    private int mouseY;

    public Main(File gameDirectory) {
        minecraft = new Minecraft(gameDirectory, new Window(427, 240));
        hud = new Hud(minecraft);
        world = new WorldFrame(minecraft);
    }

    public static void main(String[] args) throws Exception {
        File gameDirectory = new File(args.length > 0 ? args[0] : "run");
        Files.createDirectories(gameDirectory.toPath().resolve("config"));
        Files.createDirectories(gameDirectory.toPath().resolve("screenshots"));
        Main game = new Main(gameDirectory);
        for (String name : Knot.entrypoints("main")) {
            ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
        }
        for (String name : Knot.entrypoints("client")) {
            ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
        }
        System.out.println("ready; commands: join, leave, player, as, key, hold, release, type, click, press, drag, scroll, tick, set, shoot, screenshot, frame, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                game.run(words(line));
            } catch (RuntimeException | IOException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** A command's words: split at spaces, except within double quotes ("" is an empty word). */
    private static String[] words(String line) {
        List<String> words = new ArrayList<>();
        Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (matcher.find()) {
            words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        return words.toArray(String[]::new);
    }

    private void run(String[] words) throws IOException {
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "join" -> join(args[0], args.length > 1 ? args[1] : "singleplayer", args.length > 2 ? args[2] : "world");
            case "leave" -> leave();
            case "player" -> addPlayer(args[0], args.length < 2 || !args[1].equals("vanilla"));
            case "as" -> send(others.get(args[0]), payload(args[1], Arrays.copyOfRange(args, 2, args.length)));
            case "key" -> {
                key(args[0], true);
                key(args[0], false);
            }
            case "hold" -> key(args[0], true);
            case "release" -> {
                if (args.length == 1) {
                    key(args[0], false);
                } else if (screen() != null) {
                    screen().mouseReleased(mouse(args));
                }
            }
            case "type" -> {
                String text = String.join(" ", args);
                text.codePoints().forEach(c -> {
                    if (screen() != null) {
                        screen().charTyped(new CharacterEvent(c, 0));
                    }
                });
            }
            case "click" -> click(args);
            case "press" -> {
                MouseButtonEvent event = mouse(args);
                mouseX = (int) event.x();
                mouseY = (int) event.y();
                if (screen() != null) {
                    screen().mouseClicked(event, false);
                }
            }
            case "drag" -> {
                MouseButtonEvent event = mouse(args);
                if (screen() != null) {
                    screen().mouseDragged(event, event.x() - mouseX, event.y() - mouseY);
                }
            }
            case "scroll" -> {
                if (screen() != null) {
                    screen().mouseScrolled(Integer.parseInt(args[0]), Integer.parseInt(args[1]), 0, Double.parseDouble(args[2]));
                }
            }
            case "tick" -> tick(args.length > 0 ? Integer.parseInt(args[0]) : 1);
            case "set" -> WorldCommands.set(minecraft, localServerPlayer, args);
            case "shoot" -> WorldCommands.shoot(minecraft);
            case "screenshot" -> {
                String name = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss")) + ".png";
                frame(minecraft.gameDirectory.toPath().resolve("screenshots").resolve(name));
            }
            case "frame" -> frame(Path.of(args[0]));
            default -> System.out.println("unknown command: " + words[0]);
        }
    }

    private Screen screen() {
        return minecraft.gui.screen();
    }

    /** Opens a world: an integrated server on the named save folder, or a remote one of the given kind, with the local player. */
    private void join(String name, String kind, String worldName) {
        serverKind = kind;
        server = kind.equals("singleplayer")
                ? new IntegratedServer(minecraft.gameDirectory.toPath().resolve("saves").resolve(worldName))
                : new MinecraftServer();
        ClientLevel level = new ClientLevel();
        Connection connection = connectionFor(name);
        localServerPlayer = server.join(name, connection);
        LocalPlayer player = new LocalPlayer(level, name, localServerPlayer.getUUID());
        player.setId(localServerPlayer.getId());
        level.addFreshEntity(player);
        minecraft.level = level;
        minecraft.player = player;
        minecraft.setSingleplayerServer(server instanceof IntegratedServer integrated ? integrated : null);
        minecraft.setCurrentServer(server instanceof IntegratedServer ? null : new ServerData("Server", "localhost"));
        ClientPacketListener listener = new ClientPacketListener(connection, serverReceivers());
        listener.toServer = packet -> System.out.println("server <- " + packet);
        listener.addPlayerInfo(new PlayerInfo(player.getUUID(), name));
        minecraft.setConnection(listener);
        System.out.println("joined " + kind + " world as " + name + " (entity " + player.getId() + ")");
    }

    /** Back to the title screen: no world, player, connection or server until the next join. */
    private void leave() {
        minecraft.level = null;
        minecraft.player = null;
        minecraft.setConnection(null);
        minecraft.setSingleplayerServer(null);
        minecraft.setCurrentServer(null);
        server = null;
        localServerPlayer = null;
        others.clear();
        System.out.println("left the world");
    }

    /** The payload types the server takes: all the mod registered, or on a server without the mod at most the bridge channel. */
    private List<Identifier> serverReceivers() {
        return switch (serverKind) {
            case "vanilla" -> List.of();
            case "bridge" -> List.of(BRIDGE_REQUEST);
            default -> List.copyOf(ServerPlayNetworking.getGlobalReceivers());
        };
    }

    /** A connection whose serverbound payloads reach this server as its kind allows. */
    private Connection connectionFor(String name) {
        return new Connection() {
            @Override
            public void sendToServer(CustomPacketPayload payload) {
                if (serverKind.equals("bridge") && payload.type().id().equals(BRIDGE_REQUEST)) {
                    relayBridge(player, PayloadTypeRegistry.serverboundPlay().encode(payload));
                } else if (!serverKind.equals("vanilla") && !serverKind.equals("bridge")) {
                    super.sendToServer(payload);
                }
            }
        };
    }

    /** A server plugin's bridge relay: the emote id goes to every other player, with the sender's UUID. */
    private void relayBridge(ServerPlayer sender, byte[] request) {
        RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.wrappedBuffer(request));
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        out.writeUtf(sender.getUUID().toString());
        out.writeUtf(in.readUtf());
        byte[] sync = io.netty.buffer.ByteBufUtil.getBytes(out.unwrap());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player != sender) {
                player.connection.toClient.accept(BRIDGE_SYNC, sync);
            }
        }
    }

    /** Another player joins the server; what reaches them is printed. */
    private void addPlayer(String name, boolean modded) {
        Connection connection = connectionFor(name);
        if (modded) {
            PayloadTypeRegistry.clientboundPlay().ids().forEach(connection.clientReceivers::add);
        }
        connection.toClient = (id, data) -> System.out.println(name + " <- "
                + (connection.clientReceivers.contains(id) ? PayloadTypeRegistry.clientboundPlay().decode(id, data) : id + " (dropped)"));
        ServerPlayer player = server.join(name, connection);
        others.put(name, player);
        RemotePlayer remote = new RemotePlayer(minecraft.level, name, player.getUUID());
        remote.setId(player.getId());
        remote.setPos(player.getX(), player.getY(), player.getZ());
        minecraft.level.addFreshEntity(remote);
        minecraft.getConnection().addPlayerInfo(new PlayerInfo(player.getUUID(), name));
        // As a server does, each other player is sent to the client as a waypoint on the locator bar.
        minecraft.getConnection().getWaypointManager().trackWaypoint(
                TrackedWaypoint.setPosition(player.getUUID(), new Waypoint.Icon(), player.blockPosition()));
        System.out.println(name + " joined (entity " + player.getId() + (modded ? ")" : ", without the mod)"));
    }

    private void send(ServerPlayer sender, CustomPacketPayload payload) {
        sender.connection.sendToServer(payload);
    }

    /** Builds a payload record by its simple name from words, each converted to its component's type. */
    private static CustomPacketPayload payload(String recordName, String[] words) {
        Class<?> type = findRecord(recordName);
        RecordComponent[] components = type.getRecordComponents();
        Object[] values = new Object[components.length];
        Class<?>[] types = new Class<?>[components.length];
        for (int i = 0; i < components.length; i++) {
            types[i] = components[i].getType();
            String word = i < words.length ? words[i] : "";
            values[i] = types[i] == int.class ? Integer.parseInt(word) : types[i] == long.class ? Long.parseLong(word)
                    : types[i] == UUID.class ? UUID.fromString(word) : word;
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor(types);
            return (CustomPacketPayload) constructor.newInstance(values);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build " + recordName, e);
        }
    }

    /** Finds a payload record class on the class path by its simple name. */
    private static Class<?> findRecord(String simpleName) {
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            if (!Files.isDirectory(root)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    if (file.getFileName().toString().equals(simpleName + ".class")) {
                        String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                        Class<?> type = Class.forName(name, false, Main.class.getClassLoader());
                        if (type.isRecord() && CustomPacketPayload.class.isAssignableFrom(type)) {
                            return type;
                        }
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no payload record named " + simpleName);
    }

    /** A key (GLFW name such as B, ESCAPE, LEFT_ALT, or MOUSE_BUTTON_LEFT) goes down or up: key mappings, then the open screen. */
    private void key(String name, boolean down) {
        boolean mouse = name.startsWith("MOUSE_BUTTON_");
        int code = glfw(mouse ? "GLFW_" + name : "GLFW_KEY_" + name);
        InputConstants.Type type = mouse ? InputConstants.Type.MOUSE : InputConstants.Type.KEYSYM;
        KeyMapping.set(type, code, down);
        if (!down) {
            return;
        }
        Screen screen = screen();
        if (screen == null) {
            KeyMapping.click(type, code);
        } else if (!mouse) {
            screen.keyPressed(new KeyEvent(code, 0, 0));
        }
    }

    /** A GLFW constant by name, read from the class file once: initialising GLFW would load its native library. */
    private static int glfw(String field) {
        Integer value = GLFW_CONSTANTS.get(field);
        if (value == null) {
            throw new IllegalArgumentException("no GLFW key " + field);
        }
        return value;
    }

    private static Map<String, Integer> glfwConstants() {
        Map<String, Integer> constants = new HashMap<>();
        try {
            ClassNode node = new ClassNode();
            new ClassReader(GLFW.class.getName()).accept(node, ClassReader.SKIP_CODE);
            for (FieldNode field : node.fields) {
                if (field.value instanceof Integer value) {
                    constants.put(field.name, value);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return constants;
    }

    private MouseButtonEvent mouse(String[] args) {
        return new MouseButtonEvent(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                args.length > 2 && args[2].equals("right") ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    /** A left click (or with "right", a right click) on the open screen; with no screen open, an attack held for one tick. */
    private void click(String[] args) {
        MouseButtonEvent event = mouse(args);
        mouseX = (int) event.x();
        mouseY = (int) event.y();
        if (screen() != null) {
            screen().mouseClicked(event, false);
            if (screen() != null) {
                screen().mouseReleased(event);
            }
            return;
        }
        key("MOUSE_BUTTON_LEFT", true);
        tick(1);
        key("MOUSE_BUTTON_LEFT", false);
        // The server takes the hit on the entity in the crosshair (a fist's 1 damage); the client's copy learns its health after that tick.
        if (minecraft.hitResult instanceof EntityHitResult hit && hit.getEntity() instanceof LivingEntity target) {
            target.hurt(1.0F);
            System.out.println("hit " + target.getName().getString() + ": health " + target.getHealth());
        }
    }

    /** Client ticks; the server's level ticks beside each. */
    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            if (server != null) {
                server.overworld().tick();
            }
            minecraft.tick();
            // The Chat Heads mod reads its flag as it draws the chat: a change shows or hides the heads.
            if (ChatHeads.serverDisabledChatHeads != chatHeadsDisabled) {
                chatHeadsDisabled = ChatHeads.serverDisabledChatHeads;
                System.out.println("chat heads " + (chatHeadsDisabled ? "hidden" : "shown"));
            }
        }
    }

    /** Draws one frame: the world (printed), HUD elements with the player list while TAB is held, then the open screen; writes the image. */
    private void frame(Path file) throws IOException {
        Window window = minecraft.getWindow();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        minecraft.recordFrame();
        if (minecraft.player != null) {
            world.render();
            hud.tabList.setVisible(minecraft.options.keyPlayerList.isDown());
            hud.extractRenderState(graphics, minecraft.getDeltaTracker());
            for (HudElement element : new ArrayList<>(HudElementRegistry.elements().values())) {
                element.extractRenderState(graphics, minecraft.getDeltaTracker());
            }
        }
        if (screen() != null) {
            screen().extractRenderState(graphics, mouseX, mouseY, 0.0F);
        }
        Path parent = file.toAbsolutePath().getParent();
        Files.createDirectories(parent);
        ImageIO.write(graphics.image(), "png", file.toFile());
        System.out.println("camera " + minecraft.options.getCameraType());
        System.out.println("frame written to " + file);
    }
}
