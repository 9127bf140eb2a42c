package com.pelnonex.game;

import com.pelnonex.model.Card;
import com.pelnonex.model.Team;

/**
 * Resultat d'une tentative de devinette, en un seul objet plus facile a
 * exploiter par l'interface graphique qu'une simple valeur de retour.
 */
public class GuessOutcome {

    /** La carte qui vient d'etre retournee. */
    private final Card carteRevelee;
    /** Vrai si cette devinette a mis fin au tour (plus d'essai possible). */
    private final boolean tourTermine;
    /** Vrai si la partie s'est terminee suite a cette devinette. */
    private final boolean partieTerminee;
    /** Equipe gagnante si la partie est terminee, sinon null. */
    private final Team equipeGagnante;
    /** Explication lisible de ce qui vient de se produire. */
    private final String message;

    /**
     * Values are stored as given, without checks; on a game-ending guess the engine passes
     * tourTermine and partieTerminee both true with the winner, otherwise the winner is null.
     */
    public GuessOutcome(Card carteRevelee, boolean tourTermine, boolean partieTerminee,
                        Team equipeGagnante, String message) {
        this.carteRevelee = carteRevelee;
        this.tourTermine = tourTermine;
        this.partieTerminee = partieTerminee;
        this.equipeGagnante = equipeGagnante;
        this.message = message;
    }

    /**
     * This is the same Card object held by the board, not a copy, so it reflects any later
     * changes.
     */
    public Card getCarteRevelee() {
        return carteRevelee;
    }

    public boolean isTourTermine() {
        return tourTermine;
    }

    public boolean isPartieTerminee() {
        return partieTerminee;
    }

    public Team getEquipeGagnante() {
        return equipeGagnante;
    }

    public String getMessage() {
        return message;
    }
}
