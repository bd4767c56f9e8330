// Part of the stand-in for the Minecraft server (stubs/): kinds of entity, each with the class the stand-in makes for it.
package org.bukkit.entity;

import java.util.Arrays;

public enum EntityType {
    PLAYER(Player.class), CREEPER(Creeper.class), ZOMBIE(Entity.class), ARROW(Entity.class),
    ITEM_FRAME(Entity.class), PAINTING(Entity.class), ITEM(Item.class), WIND_CHARGE(WindCharge.class),
    INTERACTION(Interaction.class), BLOCK_DISPLAY(BlockDisplay.class), ITEM_DISPLAY(ItemDisplay.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) { this.entityClass = entityClass; }

    public Class<? extends Entity> getEntityClass() { return entityClass; }

    public static EntityType of(Class<? extends Entity> entityClass) {
        return Arrays.stream(values()).filter(type -> type.entityClass == entityClass).findFirst().orElseThrow();
    }
}
