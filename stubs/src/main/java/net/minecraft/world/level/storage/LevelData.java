// Stand-in for Minecraft's LevelData: a world's clocks (ticks played, time of day) and weather.
package net.minecraft.world.level.storage;

public class LevelData {
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isRaining() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }
}
