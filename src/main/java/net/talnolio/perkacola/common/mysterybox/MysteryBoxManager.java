/*
 * Picks mystery box rewards in two stages. Tier lists are held in static fields, filled from JSON
 * by initialiseManager or built from config strings by populateStackList. populateRollList draws
 * 16 combos by weighted tier, adding a teddy-bear weight that grows with numOfRollsIn, and
 * getRandomWeapon then picks one of those 16. All state is static and shared, and until
 * initialiseManager fills a tier list that tier counts as disabled.
 */
package net.talnolio.perkacola.common.mysterybox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.core.registry.ModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class MysteryBoxManager {

	/**
	 * One generator is shared by every draw in this class, both for tier selection and for index
	 * picks.
	 */
	static Random rand = new Random();
	static List<MysteryBoxItemCombo> common = new ArrayList<>();
	/**
	 * Weights are relative: a tier's chance per draw is its weight over the sum of the enabled
	 * weights plus the bear weight.
	 */
	static int weightCommon = 750;
	static List<MysteryBoxItemCombo> rare = new ArrayList<>();
	static int weightRare = 550;
	static List<MysteryBoxItemCombo> ultra = new ArrayList<>();
	static int weightUltra = 375;
	static List<MysteryBoxItemCombo> epic = new ArrayList<>();
	static int weightEpic = 200;
	static List<MysteryBoxItemCombo> legendary = new ArrayList<>();
	static int weightLegendary = 90;
	
	/**
	 * This is multiplied by numOfRollsIn, so each earlier roll adds 250 to the bear's share of the
	 * draw.
	 */
	static int bearBaseWeight = 250;

	/**
	 * Each tier list is replaced wholesale; a tier whose file yields an empty list is then given
	 * zero weight by populateRollList.
	 */
	public static void initialiseManager()
	{
		common = MysteryBoxJson.loadTier("common.json");
		rare = MysteryBoxJson.loadTier("rare.json");
		ultra = MysteryBoxJson.loadTier("ultra.json");
		epic = MysteryBoxJson.loadTier("epic.json");
		legendary = MysteryBoxJson.loadTier("legendary.json");
	}
	
	public static List<MysteryBoxItemCombo> populateRollList(int numOfRollsIn)
	{
		List<MysteryBoxItemCombo> RaritiesToRollList = new ArrayList<MysteryBoxItemCombo>();
		
		// A tier with no entries gets weight 0, so its range below is empty and getItemComboAtTier
		// is never asked to index an empty list.
		int currentWeightCommon = isTierEnabled(RARITY.COMMON) ? weightCommon : 0;
		int currentWeightRare = isTierEnabled(RARITY.RARE) ? weightRare : 0;
		int currentWeightUltra = isTierEnabled(RARITY.ULTRA) ? weightUltra : 0;
		int currentWeightEpic = isTierEnabled(RARITY.EPIC) ? weightEpic : 0;
		int currentWeightLegendary = isTierEnabled(RARITY.LEGENDARY) ? weightLegendary : 0;
		
		int currentBearWeight = (numOfRollsIn * bearBaseWeight);
		
		// TotalWeight must be positive for nextInt; if every tier is empty and numOfRollsIn is 0
		// it is 0, and nextInt throws IllegalArgumentException.
		int TotalWeight = currentWeightCommon + currentWeightRare + currentWeightUltra + currentWeightEpic + currentWeightLegendary + currentBearWeight;
		
		// These are cumulative upper bounds. With every tier enabled and numOfRollsIn 2,
		// TotalWeight is 2465 and val maps to common 1-750, rare 751-1300, ultra 1301-1675, epic
		// 1676-1875, legendary 1876-1965 and bear 1966-2465.
		int rareTier = currentWeightCommon + currentWeightRare;
		int ultraTier = rareTier + currentWeightUltra;
		int epicTier = ultraTier + currentWeightEpic;
		int legTier = epicTier + currentWeightLegendary;
		int bearTier = legTier + currentBearWeight;
	
		// The loop always draws 16 entries, and duplicates are allowed.
		for(int x = 0; x < 16; x++)
		{
			// The draw is shifted to 1..TotalWeight so that each range below is inclusive on its
			// upper bound.
			int val = rand.nextInt(TotalWeight) + 1;
				
			if(val > 0 && val <= currentWeightCommon)
			{
				MysteryBoxItemCombo common = MysteryBoxManager.getItemComboAtTier("COMMON");
				RaritiesToRollList.add(common);
			}
			else if(val > currentWeightCommon && val <= rareTier)
			{
				MysteryBoxItemCombo rare = MysteryBoxManager.getItemComboAtTier("RARE");
				RaritiesToRollList.add(rare);
			}
			else if(val > rareTier && val <= ultraTier)
			{
				MysteryBoxItemCombo ultra = MysteryBoxManager.getItemComboAtTier("ULTRA");
				RaritiesToRollList.add(ultra);
			}
			else if(val > ultraTier && val <= epicTier)
			{
				MysteryBoxItemCombo epic = MysteryBoxManager.getItemComboAtTier("EPIC");
				RaritiesToRollList.add(epic);
			}
			else if(val > epicTier && val <= legTier)
			{
				MysteryBoxItemCombo legend = MysteryBoxManager.getItemComboAtTier("LEGEND");
				RaritiesToRollList.add(legend);
			}
			else
			{
				// Every value above legTier lands here, which is the bear range.
				MysteryBoxItemCombo bear = MysteryBoxManager.getItemComboAtTier("BEAR");
				RaritiesToRollList.add(bear);
			}
		}
		
		return RaritiesToRollList;
	}
	
	/**
	 * All 16 slots come from the legendary list, so that list must be non-empty or
	 * getItemComboAtTier throws.
	 */
	public static List<MysteryBoxItemCombo> populateLegendaryRollList(int numOfRollsIn)
	{
		List<MysteryBoxItemCombo> RaritiesToRollList = new ArrayList<MysteryBoxItemCombo>();
		
		for(int x = 0; x < 16; x++)
		{
			MysteryBoxItemCombo legend = MysteryBoxManager.getItemComboAtTier("LEGEND");
			RaritiesToRollList.add(legend);
		}
		
		return RaritiesToRollList;
	}
	
	/**
	 * Each tier takes the floor of the mean of two uniform indices, which favours low-middle
	 * entries. For a size-4 list, indices 0..3 come out with chances 3/16, 7/16, 5/16 and 1/16, so
	 * list order sets rarity within a tier. The tier list must be non-empty, because nextInt(0)
	 * throws.
	 */
	public static MysteryBoxItemCombo getItemComboAtTier(String tierIn)
	{
		switch(tierIn)
		{
			case "COMMON":	
				int indexCommon = rand.nextInt(common.size());
				int indexCommon2 = rand.nextInt(common.size());
				int commonTotal = (indexCommon + indexCommon2) / 2;
				return common.get(commonTotal);
			case "RARE":
				int indexRare = rand.nextInt(rare.size());
				int indexRare2 = rand.nextInt(rare.size());
				int rareTotal = (indexRare + indexRare2) / 2;
				return rare.get(rareTotal);
			case "ULTRA":
				int indexUltra = rand.nextInt(ultra.size());
				int indexUltra2 = rand.nextInt(ultra.size());
				int ultraTotal = (indexUltra + indexUltra2) / 2;
				return ultra.get(ultraTotal);
			case "EPIC":
				int indexEpic = rand.nextInt(epic.size());
				int indexEpic2 = rand.nextInt(epic.size());
				int epicTotal = (indexEpic + indexEpic2) / 2;
				return epic.get(epicTotal);
			case "LEGEND":
				int indexLeg = rand.nextInt(legendary.size());
				int indexLeg2 = rand.nextInt(legendary.size());
				int legendTotal = (indexLeg + indexLeg2) /2;
				return legendary.get(legendTotal);
			// A new bear stack is built on each call, with no secondary item.
			case "BEAR":
				return new MysteryBoxItemCombo(new ItemStack(ModItems.TEDDY_BEAR.get()), ItemStack.EMPTY);
			// Any unrecognised tier name yields a combo of two empty stacks.
			default:
				return new MysteryBoxItemCombo(ItemStack.EMPTY, ItemStack.EMPTY);
		}
	}

	/**
	 * A fresh 16-entry list is built on every call. Because its entries are drawn independently,
	 * the averaged index does not change which tier comes out.
	 */
	public static MysteryBoxItemCombo getRandomWeapon(int numOfRollsIn)
	{
		//Build our list of tier combinations for a typical roll.
		List<MysteryBoxItemCombo> rollingList = populateRollList(numOfRollsIn);
		
		//Now we roll the list.
		int index = rand.nextInt(rollingList.size());
		int index2 = rand.nextInt(rollingList.size());
		int rolledIndex = (index + index2) / 2;

		//Return the rolled combo.
		MysteryBoxItemCombo combo = rollingList.get(rolledIndex);
		return combo;
	}

	/**
	 * This uses the same averaged pick over a caller-supplied list, such as one from
	 * populateLegendaryRollList. The list must be non-empty.
	 */
	public static MysteryBoxItemCombo getRandomWeaponFromList(List<MysteryBoxItemCombo> rollingListIn)
	{
		//Now we roll the list.
		int index = rand.nextInt(rollingListIn.size());
		int index2 = rand.nextInt(rollingListIn.size());
		int rolledIndex = (index + index2) / 2;

		//Return the rolled combo.
		MysteryBoxItemCombo combo = rollingListIn.get(rolledIndex);
		return combo;
	}
	
	/**
	 * A tier counts as enabled only when its loaded list has entries; BEAR and any other value
	 * return false.
	 */
	public static boolean isTierEnabled(RARITY rarityIn)
	{
		switch(rarityIn)
		{
			case COMMON:
				return !common.isEmpty();
			case RARE:
				return !rare.isEmpty();
			case ULTRA:
				return !ultra.isEmpty();
			case EPIC:
				return !epic.isEmpty();
			case LEGENDARY:
				return !legendary.isEmpty();
			default:
				return false;
		}
	}

	@SuppressWarnings("unused")
	private static void populateTier(RARITY rarityIn)
	{
		switch(rarityIn)
		{
			case COMMON:
				common = populateStackList(PerkAColaConfig.COMMON.mysterybox_commontier.get());
			case RARE:
				rare = populateStackList(PerkAColaConfig.COMMON.mysterybox_raretier.get());
			case ULTRA:
				ultra = populateStackList(PerkAColaConfig.COMMON.mysterybox_ultratier.get());
			case EPIC:
				epic = populateStackList(PerkAColaConfig.COMMON.mysterybox_epictier.get());
			case LEGENDARY:
				legendary = populateStackList(PerkAColaConfig.COMMON.mysterybox_legendarytier.get());
			default:
				break;
		}
	}

	//Builds a list of item combos from "item[nbt]-count|item[nbt]-count" config strings.
	private static List<MysteryBoxItemCombo> populateStackList(List<? extends String> listIn)
	{
		// For example, "minecraft:bow[mode,fast]-2|minecraft:arrow-16" gives a bow stack of 2 with
		// custom data mode=fast and a secondary arrow stack of 16.
		List<MysteryBoxItemCombo> comboList = new ArrayList<MysteryBoxItemCombo>();

		for(String s : listIn)
		{
			String [] combo = s.split("\\|");
			Item primary = null;
			int primaryNum = 1;
			Map<String, String> nbtDataMapPrimary = new HashMap<>();

			Item secondary = null;
			int secondaryNum = 1;
			Map<String, String> nbtDataMapSecond = new HashMap<>();
			
			// Only the first two '|' segments are read; any further segments are ignored.
			int limit = 2;
			if(limit > combo.length) limit = combo.length;
			for(int c = 0; c < limit; c++)
			{
				// Splitting on '-' leaves the name and brackets in item[0] and the count, if any,
				// in item[1].
				String[] item = combo[c].split("-");
				if(c == 0)
				{	
					String[] itemPiece = item[0].split("\\[");
					primary = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(itemPiece[0]));
					if(getBracketData(item[0]) != null)
					{
						String nbt = getBracketData(item[0]);
						// Pairs are separated by ';' and keys from values by ','. A part without a
						// comma is dropped, and a repeated key keeps its last value.
						String[] nbtParts = nbt.split(";");
						for(int i = 0; i < nbtParts.length; i++)
						{
							String[] nbtDataSet = nbtParts[i].split(",");
							if(nbtDataSet.length > 1)
							{
								nbtDataMapPrimary.put(nbtDataSet[0], nbtDataSet[1]);
							}
						}
					}
					if(item.length > 1)
					{
						try
						{
							// A count that is not an integer falls back to 1, and a missing count
							// keeps the initial 1.
							primaryNum = Integer.parseInt(item[1]);
						}
						catch (NumberFormatException e)
						{
							primaryNum = 1;
						}
					}
				}
				else
				{
					String[] itemPiece = item[0].split("\\[");
					secondary = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(itemPiece[0]));
					
					if(getBracketData(item[0]) != null)
					{
						String nbt = getBracketData(item[0]);
						String[] nbtParts = nbt.split(";");
						for(int i = 0; i < nbtParts.length; i++)
						{
							String[] nbtDataSet = nbtParts[i].split(",");
							if(nbtDataSet.length > 1)
							{
								nbtDataMapSecond.put(nbtDataSet[0], nbtDataSet[1]);
							}
						}
					}
					
					if(item.length > 1)
					{
						try
						{
							secondaryNum = Integer.parseInt(item[1]);
						}
						catch (NumberFormatException e)
						{
							secondaryNum = 1;
						}
					}
				}
			}

			// An entry is kept only if its primary item resolved; a missing secondary becomes
			// ItemStack.EMPTY.
			if (primary != null && secondary != null) 
			{
				ItemStack primaryStack = createStack(primary, primaryNum, nbtDataMapPrimary);
				comboList.add(new MysteryBoxItemCombo(primaryStack, createStack(secondary, secondaryNum, nbtDataMapSecond)));	
			} 
			else if (primary != null && secondary == null) 
			{
				comboList.add(new MysteryBoxItemCombo(createStack(primary, primaryNum, nbtDataMapPrimary), ItemStack.EMPTY));
			} 
			else
			{
				// Entries without a primary item are logged and left out of the returned list.
				String error = "Couldn't find an item with this modid:name";
				PerkACola.logInfo("MysteryBox Manger Populate List Method", error);
			}
		}
		return comboList;
	}
	
	/**
	 * Returns the text between the first '[' and the first ']', or null if either is missing or
	 * ']' comes first; for example, "a:b[k,v]" gives "k,v".
	 */
	private static String getBracketData(String input)
	{
		int start = input.indexOf('[');
		int end = input.indexOf(']');
		
		if(start != -1 && end != -1 && end > start)
		{
			return input.substring(start + 1, end);
		}
		
		return null;
	}
	
	/**
	 * Each map entry becomes a string tag in the stack's custom data component, and an empty map
	 * leaves the stack without custom data.
	 */
	public static ItemStack createStack(Item itemIn, int itemCountIn, Map<String, String> nbtTagIn)
	{
		ItemStack stack = new ItemStack(itemIn, itemCountIn);
		
		if(nbtTagIn.size() > 0)
		{
			CompoundTag nbt = new CompoundTag();
			for(Map.Entry<String, String> entry : nbtTagIn.entrySet())
			{
				nbt.putString(entry.getKey(), entry.getValue());
			}
			CustomData.set(DataComponents.CUSTOM_DATA, stack, nbt);
		}
		
		return stack;
		
	}
}
