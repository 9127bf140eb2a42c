package com.pelnonex.game;

/**
 * Interface d'observateur du jeu : elle permet a l'interface graphique d'etre
 * prevenue a chaque fois que l'etat du jeu change (une carte est revelee,
 * l'equipe courante change, un indice est donne, la partie se termine...).
 *
 * Ainsi, la classe GameEngine ne depend pas de l'interface graphique, mais
 * celle-ci peut reagir automatiquement a chaque evenement.
 */
public interface GameListener {

    /**
     * Appelee a chaque changement d'etat de la partie. L'interface graphique
     * utilisera cette methode pour se mettre a jour (redessiner la grille de
     * cartes, les indices, le score, etc.).
     */
    void onEtatChange();
}
