// Stand-in for Minecraft's BowItem (not the real game): draw while held, on release post ArrowLooseEvent and shoot an arrow by charge.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    public static float getPowerForTime(int charge) {
        float f = charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // No ArrowNockEvent is posted first, unlike NeoForge, where a listener may set the result
        // before this ammo check.
        if (!player.isCreative() && player.getProjectile(stack).isEmpty()) {
            return InteractionResultHolder.fail(stack);
        }
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        ItemStack ammo = player.getProjectile(stack);
        boolean hasAmmo = !ammo.isEmpty();
        ArrowLooseEvent event = new ArrowLooseEvent(player, stack, level, getUseDuration(stack, entity) - timeLeft, hasAmmo || player.isCreative());
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled() || !hasAmmo && !player.isCreative()) return;
        float power = getPowerForTime(event.getCharge());
        if (power < 0.1F) return;
        if (ammo.isEmpty()) ammo = new ItemStack(Items.ARROW);
        if (!level.isClientSide) {
            ArrowItem arrowItem = ammo.getItem() instanceof ArrowItem a ? a : (ArrowItem) Items.ARROW;
            AbstractArrow arrow = customArrow(arrowItem.createArrow(level, ammo, player, stack), ammo, stack);
            arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, power * 3.0F, 1.0F);
            if (power == 1.0F) arrow.setCritArrow(true);
            if (player.isCreative()) arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
            level.addFreshEntity(arrow);
            // Unlike the game, the bow takes no durability damage, no use statistic is awarded and
            // enchantments such as multishot are ignored.
            if (!player.isCreative()) ammo.shrink(1);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ARROW_SHOOT, SoundSource.PLAYERS, 1.0F,
                1.0F / (level.getRandom().nextFloat() * 0.4F + 1.2F) + power * 0.5F);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }
}
