/*
 * Turns a random share of spawning creepers into tagged baby creepers and changes their size and
 * speed. When a tagged creeper explodes, the blast is replaced with a hidden wind charge burst,
 * and any damage it deals is cancelled. The boolean tag in each creeper's persistent data links
 * the spawn handler to the other two handlers. All tuning values come from the static config
 * section, which is set before this listener is registered.
 */
package eu.welnovan.minecraft;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.WindCharge;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.persistence.PersistentDataType;

public class BabyCreeperListener implements Listener {

    @EventHandler
    public void onCreeperSpawn(CreatureSpawnEvent event) {
        if (!event.getEntity().getType().equals(EntityType.CREEPER)) return;
        // nextDouble() lies in [0, 1), and any roll above the probability exits. With the default
        // of 0.1, a roll of 0.05 converts the creeper and a roll of 0.3 does not, so about one in
        // ten creepers is converted.
        if (ThreadLocalRandom.current().nextDouble() > BabyCreeper.config.getDouble("spawnProbability", 0.1)) return;

        Creeper creeper = (Creeper) event.getEntity();
        // Later handlers check only that this key is present; the stored value is never read.
        creeper.getPersistentDataContainer().set(BabyCreeper.babyCreeper, PersistentDataType.BOOLEAN, true);
        // Throws NullPointerException with this message if the entity has no such attribute.
        AttributeInstance scaleAttribute = Objects.requireNonNull(creeper.getAttribute(Attribute.SCALE), "Could not find scale attribute for Entity");
        AttributeInstance speedAttribute = Objects.requireNonNull(creeper.getAttribute(Attribute.MOVEMENT_SPEED), "Could not find speed attribute for Entity");
        // Each missing config key falls back to 0.5.
        scaleAttribute.setBaseValue(BabyCreeper.config.getDouble("size", 0.5));
        speedAttribute.setBaseValue(BabyCreeper.config.getDouble("speed", 0.5));
    }

    @EventHandler
    public void onCreeperExplode(EntityExplodeEvent event) {
        if (!event.getEntity().getType().equals(EntityType.CREEPER)) return;
        Creeper creeper = (Creeper) event.getEntity();
        if (!creeper.getPersistentDataContainer().has(BabyCreeper.babyCreeper, PersistentDataType.BOOLEAN)) return;

        // Cancelling stops the creeper's normal explosion from taking effect.
        event.setCancelled(true);

        // Replace the explosion with an invisible wind charge burst
        WindCharge windCharge = creeper.getLocation().getWorld().spawn(creeper.getLocation(), WindCharge.class);
        // These settings keep the charge from falling or being seen before it bursts on the next
        // call.
        windCharge.setInvulnerable(true);
        windCharge.setGravity(false);
        windCharge.setInvisible(true);
        windCharge.setVisibleByDefault(false);
        windCharge.explode();
    }

    @EventHandler
    public void onCreeperDamage(EntityDamageByEntityEvent event) {
        if (!event.getDamager().getType().equals(EntityType.CREEPER)) return;
        Creeper creeper = (Creeper) event.getDamager();
        if (!creeper.getPersistentDataContainer().has(BabyCreeper.babyCreeper, PersistentDataType.BOOLEAN)) return;

        // Every hit dealt directly by a tagged creeper is cancelled.
        event.setCancelled(true);
    }
}
