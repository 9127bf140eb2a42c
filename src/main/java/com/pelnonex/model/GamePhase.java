package com.pelnonex.model;

/** Les phases du jeu. */
public enum GamePhase {
    /** L'espion regarde la grille et prépare son indice. */
    ATTENTE_INDICE,
    /** L'équipe devine les cartes. */
    DEVINETTE,
    /**
     * The game is over, and the view shows neither the form nor an active clue.
     */
    TERMINEE
}
