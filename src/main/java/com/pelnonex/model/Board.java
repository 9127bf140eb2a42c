package com.pelnonex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Représente le plateau de jeu : une grille de {@value #NOMBRE_CARTES} cartes
 * réparties sur {@value #TAILLE}x{@value #TAILLE}.
 */
public class Board {

    /** Taille d'un côté du plateau (5x5 = 25 cartes). */
    public static final int TAILLE = 5;
    /** Nombre total de cartes sur le plateau. */
    public static final int NOMBRE_CARTES = TAILLE * TAILLE;

    private final List<Card> cartes;

    public Board(List<Card> cartes) {
        // Only the size is checked, so any list of exactly 25 cards is accepted. A null list fails
        // here when size() is called.
        if (cartes.size() != NOMBRE_CARTES) {
            throw new IllegalArgumentException(
                    "Le plateau doit contenir exactement " + NOMBRE_CARTES + " cartes.");
        }
        // The list is stored as given, not copied, so later changes to the caller's list show up
        // on the board.
        this.cartes = cartes;
    }

    public Card getCarte(int index) {
        return cartes.get(index);
    }

    /**
     * Row-major indexing: row 2, column 3 gives 2 * 5 + 3 = 13. The column is not bounds-checked,
     * so row 0, column 5 silently returns index 5, which is row 1, column 0.
     */
    public Card getCarte(int ligne, int colonne) {
        return cartes.get(ligne * TAILLE + colonne);
    }

    /**
     * Returns the live internal list, so callers can change the board through it. Use asListeCopie
     * for an independent list.
     */
    public List<Card> getCartes() {
        return cartes;
    }

    /** Nombre de cartes non encore révélées appartenant à l'équipe donnée. */
    public int getNombreCartesRestantes(Team equipe) {
        int compte = 0;
        for (Card c : cartes) {
            if (c.getEquipeSecrete() == equipe && !c.isRevelee()) {
                compte++;
            }
        }
        return compte;
    }

    /**
     * Nombre total de cartes dont le secret est {@code equipe}, révélées ou non.
     */
    public int getNombreCartesTotal(Team equipe) {
        int compte = 0;
        for (Card c : cartes) {
            if (c.getEquipeSecrete() == equipe) {
                compte++;
            }
        }
        return compte;
    }

    /** Vrai lorsque toutes les cartes de l'équipe donnée ont été trouvées. */
    public boolean toutesLesCartesDeSontRevelees(Team equipe) {
        // Returns true for a team with no cards at all, such as one absent from the layout.
        return getNombreCartesRestantes(equipe) == 0;
    }

    /** Nouvelle liste contenant les cartes du plateau. */
    public List<Card> asListeCopie() {
        return new ArrayList<>(cartes);
    }
}
