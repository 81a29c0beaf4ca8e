// Stand-in for Vault's EconomyResponse: whether a transaction went through.
package net.milkbowl.vault.economy;

public class EconomyResponse {
	private final boolean success;

	public EconomyResponse(boolean success) {
		this.success = success;
	}

	public boolean transactionSuccess() {
		return this.success;
	}
}
