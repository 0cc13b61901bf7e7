package com.calrania.hools.view.listadapters;

/**
 * Plain holder for one training row. Fields are package-private so the adapter can read them and
 * raise the skill values in place after a training.
 */
public class Trening {
	
	/**
	 * Trening objects contain information on each of the trainings.
	 * Trening title, description, original attack title (used for the skill image), attack title, attack skill and id,
	 * original defence title, defence title, defence skill and id.
	 */
	public Trening(String title, String desc, String attackTitleOrg, String attackTitle, 
			int atackSkill, int atackSkillId, String defenceTitleOrg,
			String defenceTitle, int defenceSkill, int defenceSkillId) {
		this.title = title;
		this.desc = desc;
		this.attackTitleOrg = attackTitleOrg;
		this.attackTitle = attackTitle;
		this.atackSkill = atackSkill;
		this.atackSkillId = atackSkillId;
		this.defenceTitleOrg = defenceTitleOrg;
		this.defenceTitle = defenceTitle;
		this.defenceSkill = defenceSkill;
		this.defenceSkillId = defenceSkillId;
	}
	
	/**
	 * The *Org titles build drawable names while the plain titles are displayed. An empty
	 * defenceTitle means no defence part.
	 */
	String title;
	String desc;
	String attackTitleOrg;
	String attackTitle;
	int atackSkill;
	int atackSkillId;
	String defenceTitleOrg;
	String defenceTitle;
	int defenceSkill;
	int defenceSkillId;
}
