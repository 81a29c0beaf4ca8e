// Stand-in for mcMMO's skills: the combat skills.
package com.gmail.nossr50.datatypes.skills;

public enum SkillType {
	SWORDS, AXES, ARCHERY, UNARMED, TAMING
}
