// Part of the stand-in for the Minecraft server (stubs/): the game rules the plugins set.
package org.bukkit;

public final class GameRules {
    public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("random_tick_speed");
    public static final GameRule<Integer> FIRE_SPREAD_RADIUS_AROUND_PLAYER = new GameRule<>("fire_spread_radius_around_player");
    public static final GameRule<Boolean> SPAWN_MOBS = new GameRule<>("spawn_mobs");
    public static final GameRule<Boolean> ADVANCE_WEATHER = new GameRule<>("advance_weather");
    public static final GameRule<Boolean> SPREAD_VINES = new GameRule<>("spread_vines");
    public static final GameRule<Boolean> ADVANCE_TIME = new GameRule<>("advance_time");
}
