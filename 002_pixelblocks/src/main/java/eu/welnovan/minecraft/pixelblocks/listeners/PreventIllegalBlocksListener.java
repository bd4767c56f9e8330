/*
 * Handlers for explosions, creature spawns, entity damage and item-frame placement. Each one
 * passes its event, together with the world where it happened, to
 * EventCanceling.cancelIfInPixelWorld. Only the item-frame handler filters the event first.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.utils.EventCanceling;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;

public class PreventIllegalBlocksListener implements Listener {

    /* Always cancel */
    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        EventCanceling.cancelIfInPixelWorld(event, event.getBlock().getWorld());
    }

    /* Always cancel */
    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        // Spawns are judged by the world of the spawn location, because the creature's own
        // location is not used here.
        EventCanceling.cancelIfInPixelWorld(event, event.getLocation().getWorld());
    }

    /* Cancel only certain items */
    @EventHandler
    public void onItemFrame(HangingPlaceEvent event) {
        // Hangings placed without an item stack or without a player return early and are never
        // passed on, for example one placed by a dispenser.
        if (event.getItemStack() == null) return;
        if (event.getPlayer() == null) return;
        // Only ITEM_FRAME and GLOW_ITEM_FRAME go on, so paintings and other hanging items are
        // never passed to the canceling helper.
        if (!event.getItemStack().getType().equals(Material.ITEM_FRAME) &&
                !event.getItemStack().getType().equals(Material.GLOW_ITEM_FRAME)) return;

        // The world comes from the placing player, not from the hanging entity or the block it is
        // attached to.
        EventCanceling.cancelIfInPixelWorld(event, event.getPlayer().getWorld());
    }

    /* Always cancel */
    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        EventCanceling.cancelIfInPixelWorld(event, event.getEntity().getWorld());
    }

    /* Always cancel */
    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        EventCanceling.cancelIfInPixelWorld(event, event.getLocation().getWorld());
    }

}
