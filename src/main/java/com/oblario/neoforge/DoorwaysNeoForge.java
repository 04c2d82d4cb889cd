/*
 * NeoForge entry point for the "doorways" mod. It hands shared content setup to DoorwaysContent
 * through a registrar that queues entries on four deferred registers. It then builds a creative
 * tab and attaches the registers to the mod event bus. The returned suppliers resolve only after
 * the bus fires registration, so the constructor stores them rather than calling get.
 */
package com.oblario.neoforge;

import com.oblario.Doorways;
import com.oblario.block.DoorPattern;
import com.oblario.block.DoorVariant;
import com.oblario.block.DoorwaysContent;
import com.oblario.block.SlidingPanelsBlockEntity;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("doorways")
public final class DoorwaysNeoForge {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("doorways");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("doorways");
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "doorways");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "doorways");

    /**
     * Door block suppliers keyed by variant, filled by registerAll and read later by the tab's
     * display callback.
     */
    private final Map<DoorVariant, Supplier<Block>> doors;

    public DoorwaysNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        DoorwaysContent.Registrar registrar = new DoorwaysContent.Registrar() {
            // Only the key's path is kept; the namespace comes from the register itself, so a key
            // with path "iron_hinge" becomes doorways:iron_hinge.
            @Override public Supplier<Block> block(ResourceKey<Block> key, Supplier<Block> factory) { return BLOCKS.register(key.identifier().getPath(), factory); }
            @Override public Supplier<Item> item(ResourceKey<Item> key, Supplier<Item> factory) { return ITEMS.register(key.identifier().getPath(), factory); }
            @Override public Supplier<BlockEntityType<SlidingPanelsBlockEntity>> blockEntity(ResourceKey<BlockEntityType<?>> key, Supplier<BlockEntityType<SlidingPanelsBlockEntity>> factory) { return BLOCK_ENTITIES.register(key.identifier().getPath(), factory); }
        };
        doors = DoorwaysContent.registerAll("doorways", registrar);
        Supplier<Item> hinge = DoorwaysContent.registerComponent("doorways", registrar, "iron_hinge");
        Supplier<Item> track = DoorwaysContent.registerComponent("doorways", registrar, "sliding_track");
        DoorwaysContent.registerPaintings("doorways", registrar);

        // The icon and display lambdas run after registration, which is why hinge.get() and
        // track.get() are safe inside them.
        TABS.register("doorways", () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.doorways"))
                .icon(() -> hinge.get().getDefaultInstance())
                .displayItems((parameters, output) -> {
                    output.accept(hinge.get());
                    output.accept(track.get());
                    // One painting per DoorPattern in enum order, then every door in the map's
                    // iteration order.
                    for (DoorPattern pattern : DoorPattern.values()) output.accept(DoorwaysContent.painting(pattern));
                    doors.values().forEach(item -> output.accept(item.get()));
                })
                .build());

        // A register that is not attached here never creates its queued entries.
        BLOCK_ENTITIES.register(modEventBus);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        TABS.register(modEventBus);
        // Listener on the game bus at lowest priority, so it runs after other listeners for data
        // map updates.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, CopperDataMapCheck::onDataMapsUpdated);

        // Common initialization runs once all platform registrations are queued.
        Doorways.init();
    }
}
