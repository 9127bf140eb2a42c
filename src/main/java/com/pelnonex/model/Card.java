package com.pelnonex.model;

/**
 * Une carte du plateau : un mot, un camp secret et un état de révélation.
 */
public class Card {

    private final String mot;
    private final Team equipeSecrete;
    /**
     * The only mutable state of a card. It goes from false to true and nothing shown sets it back.
     */
    private boolean revelee;

    public Card(String mot, Team equipeSecrete) {
        this.mot = mot;
        this.equipeSecrete = equipeSecrete;
        this.revelee = false;
    }

    public String getMot() {
        return mot;
    }

    public Team getEquipeSecrete() {
        return equipeSecrete;
    }

    public boolean isRevelee() {
        return revelee;
    }

    /** Marque la carte comme trouvée. */
    public void revealer() {
        // One-way and idempotent: revealing a card twice leaves it revealed.
        this.revelee = true;
    }

    @Override
    public String toString() {
        return mot + "[" + equipeSecrete + (revelee ? ",revelee" : "") + "]";
    }
}
