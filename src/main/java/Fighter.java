import javax.microedition.lcdui.Image;

class Fighter {
  private String name;
	private Image  image;
	
	private int power;
	private int defense;
	private int weight;
	private int staminaPerMove;
	
	private int health;		// max 100
	private int energy;		// max 100
	private int stamina;	// max 82
	
	private int wounds;
	private int state;
	
	public Fighter(int i, boolean p1) {
		setName(FighterData.names[i]);
		loadImage("/img/man" + (i + 1) + ".png");
	
		setPower(FighterData.power[i]);
		setDefense(FighterData.defense[i]);
		setWeight(FighterData.speed[i]);
		setStaminaPerMove(FighterData.stamina[i]);
		
		setHealth(100);
		setEnergy(0);			// no energy
		// Player one starts with 6 stamina and the other fighter with 76, against a cap of 82.
		if (p1) {
      setStamina(6);
    } else {
		  setStamina(76);
		}
		
		setWounds(0);
		setState(0);
	}
	public void release() {
		name = null;
		image = null;
		System.gc();
	}
	/**
	 * Unlike the constructor, reset leaves wounds unchanged.
	 */
	public void reset(boolean p1) {
		setHealth(100);
		setEnergy(0);			  // no energy
		if (p1) setStamina(6);
		else setStamina(76);
		setState(0);
	}
	// ***** Setters and getters *****
	public void setName(String defName) {
		this.name = defName;
	}
	public void loadImage(String url) {
	  try {
	    image = Image.createImage(url);
	  } catch (Exception e) { }
	}
	public void setPower(int defPower) {
		this.power = defPower;
	}
	public void setDefense(int defDefense) {
		this.defense = defDefense;
	}
	public void setWeight(int defWeight) {
		this.weight = defWeight;
	}
	public void setStaminaPerMove(int defBasicStamina) {
		this.staminaPerMove = defBasicStamina;
	}
	public void setEnergy(int defEnergy) {
		this.energy = defEnergy;
	}
	public void setHealth(int defHealth) {
		this.health = defHealth;
	}
	public void setStamina(int defStamina) {
		this.stamina = defStamina;
	}
	public void setWounds(int defWounds) {
		this.wounds = defWounds;
	}
	public void setState(int defState) {
		this.state = defState;
	}
	public String getName() {
	  return name;
	}
	public Image getImage() {
	  return image;
	}
	public int getPower() {
	  return power;
	}
	public int getDefense() {
	  return defense;
	}	
	public int getWeight() {
	  return weight;
	}
	public int getStaminaPerMove() {
	  return staminaPerMove;
	}
	public int getEnergy() {
	  return energy;
	}
	public int getHealth() {
	  return health;
	}
	public int getStamina() {
	  return stamina;
	}
	public int getWounds() {
	  return wounds;
	}
	public int getState() {
	  return state;
	}
	// ***** State machine *****
	public void recharge() {
	  // Adds defense to energy, capped at 100, and state 2 marks recharging. Example: energy 80
	  // with defense 30 gives 100.
	  if (energy + defense <= 100) {
	    energy += defense;
	    state = 2;
	  } else {
	    energy = 100;
      state = 2;
	  }
	}
	public void takeDamage(int damage) {
    if (getState() == 2) {
      // recharging: damage is reduced by defense
      if (health - (damage - defense) >= 0) {
        health -= Math.max(damage - defense, 0);
      } else {
        health = 0;
      }
    } else {
      if (health - damage >= 0) {
        health -= damage;
      } else {
        health = 0;
      }
      // Outside recharging, a hit above 10 empties energy and a smaller hit halves it.
      if (damage > 10) {
        energy = 0;
      } else {
        energy /= 2;
      }
      state=5; // hit by an attack
    }
	}
	public void spendStamina(int units) {
    // The cost is staminaPerMove per unit, floored at 0. Example: 4 per move for 3 units costs 12.
    if (stamina - staminaPerMove * units >= 0) {
      stamina -= staminaPerMove * units;
    } else {
      stamina  = 0;
    }
	}
	public void regainStamina(int units) {
    // Gain mirrors spendStamina and is capped at 82.
    if (stamina + staminaPerMove * units <= 82) {
      stamina += staminaPerMove * units;
    } else {
      stamina  = 82;
    }
	}
}
