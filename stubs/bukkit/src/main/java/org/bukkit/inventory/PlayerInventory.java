// Stand-in for the Bukkit API: keeps the items a player is given and prints each addition.
package org.bukkit.inventory;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;

public class PlayerInventory {
	private final Player holder;
	private final PrintStream out;
	private final List<ItemStack> items = new CopyOnWriteArrayList<>();

	public PlayerInventory(Player holder, PrintStream out) {
		this.holder = holder;
		this.out = out;
	}

	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			this.items.add(stack);
			this.out.println("[" + this.holder.getName() + "] inventory +" + stack.getAmount() + " " + stack.getType());
		}
	}

	public List<ItemStack> getContents() {
		return this.items;
	}
}
