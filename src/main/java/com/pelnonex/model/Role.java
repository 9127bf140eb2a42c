package com.pelnonex.model;

/** Les vues possibles d'un joueur sur le plateau. */
public enum Role {
    /** L'enquêteur ne voit que la couleur des cartes révélées et peut deviner. */
    ENQUETEUR,
    /** L'espion voit la couleur secrète de chaque carte et donne l'indice. */
    ESPION
}
