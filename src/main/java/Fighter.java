import javax.microedition.lcdui.Image;

class Fighter {
  private String name;
	private Image  image;
	
	private int power;
	private int defense;
	private int speed;
	private int step;
	
	private int health;		// max 100
	private int energy;		// max 100
	private int x;			// max 82
	
	private int wins;
	private int state;
	
	public Fighter(int i, boolean p1) {
		setName(FighterData.names[i]);
		loadImage("/img/man" + (i + 1) + ".png");
	
		setPower(FighterData.power[i]);
		setDefense(FighterData.defense[i]);
		setSpeed(FighterData.speed[i]);
		setStep(FighterData.stamina[i]);
		
		setHealth(100);
		setEnergy(0);			// no energy
		// Player one starts at x 6 and the other fighter at 76, against a cap of 82.
		if (p1) {
      setX(6);
    } else {
		  setX(76);
		}
		
		setWins(0);
		setState(0);
	}
	public void release() {
		name = null;
		image = null;
		System.gc();
	}
	/**
	 * Unlike the constructor, reset leaves wins unchanged.
	 */
	public void reset(boolean p1) {
		setHealth(100);
		setEnergy(0);			  // no energy
		if (p1) setX(6);
		else setX(76);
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
	public void setSpeed(int defSpeed) {
		this.speed = defSpeed;
	}
	public void setStep(int defStep) {
		this.step = defStep;
	}
	public void setEnergy(int defEnergy) {
		this.energy = defEnergy;
	}
	public void setHealth(int defHealth) {
		this.health = defHealth;
	}
	public void setX(int defX) {
		this.x = defX;
	}
	public void setWins(int defWins) {
		this.wins = defWins;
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
	public int getSpeed() {
	  return speed;
	}
	public int getStep() {
	  return step;
	}
	public int getEnergy() {
	  return energy;
	}
	public int getHealth() {
	  return health;
	}
	public int getX() {
	  return x;
	}
	public int getWins() {
	  return wins;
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
	public void moveLeft(int units) {
    // Moves step px per unit, stopping at 0. Example: a step of 4 for 3 units moves 12 px.
    if (x - step * units >= 0) {
      x -= step * units;
    } else {
      x  = 0;
    }
	}
	public void moveRight(int units) {
    // Mirrors moveLeft and stops at 82.
    if (x + step * units <= 82) {
      x += step * units;
    } else {
      x  = 82;
    }
	}
}
