/*
 * Holds the name-to-gum registry filled by GobbleGum's constructor and draws random gums from it,
 * refilling the activation tokens of the chosen instance. Each draw needs at least one gum left to
 * pick, since get(0) on an empty list throws.
 */
package net.talnolio.perkacola.common.gobblegum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GobbleGumManager 
{
	public static Map<String, IGobbleGum> TotalGobbleGumMap = new HashMap<>();
	
	public static IGobbleGum retrieveGum(String name) 
	{
		// Unknown names give null.
		if (!TotalGobbleGumMap.containsKey(name)) 
		{
			return null;
		}
		return TotalGobbleGumMap.get(name);
	}
	
	public static boolean containsName(final List<IGobbleGum> list, final String name)
	{
	    return list.stream().filter(o -> o.getName().equals(name)).findFirst().isPresent();
	}
	
	public static IGobbleGum getRandomGobbleGum()
	{		
		List<IGobbleGum> gumList = new ArrayList<>(TotalGobbleGumMap.values());
		Collections.shuffle(gumList, new Random());
		return refilled(gumList.get(0));
	}
	
	public static IGobbleGum getRandomMegaGumOrLower() 
	{		
		List<IGobbleGum> gumList = new ArrayList<>(TotalGobbleGumMap.values());
		int z = 0;
		for (z = 0; z < gumList.size(); z++) 
		{
			IGobbleGum gum = gumList.get(z);
			// Drops flavour_hexed and the two top tiers; for example, from flavour_hexed,
			// extra_credit and burned_out, only burned_out is left to draw.
			if (gum.getName().equals("flavour_hexed") || gum.getGumTier() == GobbleGumTier.RARE_MEGA || gum.getGumTier() == GobbleGumTier.ULTRA_MEGA) 
			{
				gumList.remove(z);
				// Stay on this index, the next gum has moved into it
				z--;
			}
		}
		Collections.shuffle(gumList, new Random());
		return refilled(gumList.get(0));
	}

	// One shared instance per gum: a gum handed out again comes with all its tokens
	private static IGobbleGum refilled(IGobbleGum gumIn)
	{
		if (gumIn instanceof GobbleGumActivation gum) gum.setTokens(gum.getMaxTokens());
		return gumIn;
	}
}
