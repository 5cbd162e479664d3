// Stand-in for Minecraft's client: the one game object the mod reads its state from. A stand-in game
// creates it (which makes it the instance), puts a level, player and connection in, and ticks it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public LocalPlayer player;
    public ClientLevel level;
    /** What the crosshair points at, or null. */
    public HitResult hitResult;
    private final Window window;
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final PackRepository resourcePackRepository = new PackRepository();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Deque<Long> frameTimes = new ArrayDeque<>();
    private ClientPacketListener connection;
    private ServerData currentServer;
    private IntegratedServer singleplayerServer;

    public Minecraft(File gameDirectory, Window window) {
        this.gameDirectory = gameDirectory;
        this.window = window;
        instance = this;
        this.gui = new Gui(this);
        this.gameRenderer = new GameRenderer(this);
    }

    /** The game created last. */
    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    /** The play connection, or null outside a world. */
    public ClientPacketListener getConnection() {
        return connection;
    }

    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** The remote server joined from the server list, or null. */
    public ServerData getCurrentServer() {
        return currentServer;
    }

    public void setCurrentServer(ServerData currentServer) {
        this.currentServer = currentServer;
    }

    /** The server of a singleplayer world, or null. */
    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(IntegratedServer singleplayerServer) {
        this.singleplayerServer = singleplayerServer;
    }

    /** Playing on a server other than this game's own integrated one. */
    public boolean isMultiplayerServer() {
        return connection != null && singleplayerServer == null;
    }

    public PackRepository getResourcePackRepository() {
        return resourcePackRepository;
    }

    /** Reloads resources from the selected packs; here it reports which ones. */
    public void reloadResourcePacks() {
        System.out.println("resource packs reloaded: " + String.join(", ", resourcePackRepository.getSelectedIds()));
    }

    /** Queues work for the game thread; it runs at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs every queued task, including tasks those tasks queue. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** One client tick: queued tasks run, the level advances, then the end-of-tick event fires. */
    public void tick() {
        runAllTasks();
        if (level != null) {
            level.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** The game calls this once per drawn frame. */
    public void recordFrame() {
        long now = System.nanoTime();
        frameTimes.addLast(now);
        dropOldFrames(now);
    }

    /** Frames drawn during the last second. */
    public int getFps() {
        dropOldFrames(System.nanoTime());
        return frameTimes.size();
    }

    private void dropOldFrames(long now) {
        while (!frameTimes.isEmpty() && now - frameTimes.peekFirst() > 1_000_000_000L) {
            frameTimes.removeFirst();
        }
    }

    /** Leaves the world: player, level, connection and servers are gone. */
    public void disconnect() {
        player = null;
        level = null;
        hitResult = null;
        connection = null;
        currentServer = null;
        singleplayerServer = null;
    }
}
