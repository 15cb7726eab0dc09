// Stand-in for the Bukkit API (org.bukkit.Material), written for this project's tests and console; not Bukkit's code.
package org.bukkit;

import org.bukkit.block.data.BlockData;

/** The materials the plug-in names, plus the ground and the few items that the stand-in host uses. */
public enum Material {
    AIR(Kind.AIR), STONE(Kind.SOLID), GRASS_BLOCK(Kind.SOLID), DIRT(Kind.SOLID),
    AMETHYST_BLOCK(Kind.SOLID), ANCIENT_DEBRIS(Kind.SOLID), BLUE_ICE(Kind.SOLID), BONE_BLOCK(Kind.SOLID),
    COPPER_BLOCK(Kind.SOLID), DIAMOND_BLOCK(Kind.SOLID), EMERALD_BLOCK(Kind.SOLID), GOLD_BLOCK(Kind.SOLID),
    HEAVY_CORE(Kind.SOLID), ICE(Kind.SOLID), IRON_BLOCK(Kind.SOLID), NETHER_WART_BLOCK(Kind.SOLID),
    PACKED_ICE(Kind.SOLID), REDSTONE_BLOCK(Kind.SOLID), STRIPPED_CRIMSON_HYPHAE(Kind.SOLID),
    STRIPPED_WARPED_HYPHAE(Kind.SOLID), STRIPPED_CRIMSON_STEM(Kind.SOLID), STRIPPED_WARPED_STEM(Kind.SOLID), TNT(Kind.SOLID),
    PLAYER_HEAD(Kind.SOLID), SKELETON_SKULL(Kind.SOLID), WITHER_SKELETON_SKULL(Kind.SOLID),
    BLAZE_ROD(Kind.ITEM), BONE(Kind.ITEM), CLAY_BALL(Kind.ITEM), ENCHANTED_GOLDEN_APPLE(Kind.ITEM),
    ENDER_EYE(Kind.ITEM), MAGMA_CREAM(Kind.ITEM), NETHER_STAR(Kind.ITEM), NETHERITE_INGOT(Kind.ITEM),
    NETHERITE_SCRAP(Kind.ITEM), PRISMARINE_SHARD(Kind.ITEM), QUARTZ(Kind.ITEM),
    SNOWBALL(Kind.BY_16), ENDER_PEARL(Kind.BY_16),
    BOW(Kind.SINGLE), CROSSBOW(Kind.SINGLE), LEATHER_HELMET(Kind.SINGLE), NETHERITE_AXE(Kind.SINGLE),
    NETHERITE_SWORD(Kind.SINGLE), TOTEM_OF_UNDYING(Kind.SINGLE), TRIDENT(Kind.SINGLE);

    private final Kind kind;

    Material(Kind kind) {
        this.kind = kind;
    }

    public boolean isSolid() {
        return kind == Kind.SOLID;
    }

    public int getMaxStackSize() {
        return kind == Kind.SINGLE ? 1 : kind == Kind.BY_16 ? 16 : 64;
    }

    /**
     * Item materials such as BOW get block data here too, unlike Bukkit, which throws for any
     * material that is not a block.
     */
    public BlockData createBlockData() {
        return new BlockData(this);
    }

    private enum Kind { AIR, SOLID, ITEM, BY_16, SINGLE }
}
