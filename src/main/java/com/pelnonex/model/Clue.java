package com.pelnonex.model;

/**
 * Un indice donné par l'espion : un mot libre et un nombre de cartes.
 * Un nombre de {@code 0} est l'indice illimité.
 */
public class Clue {

    private final String mot;
    private final int nombre;

    public Clue(String mot, int nombre) {
        this.mot = mot;
        this.nombre = nombre;
    }

    public String getMot() {
        return mot;
    }

    public int getNombre() {
        return nombre;
    }

    /** Vrai pour un indice illimité (nombre 0). */
    public boolean estIllimite() {
        // Zero is reserved to mean "unlimited", so a clue meant for zero cards cannot be told
        // apart from an unlimited one.
        return nombre == 0;
    }

    /** Nombre maximal de devinettes autorisées : n+1, ou illimité si nombre = 0. */
    public int getDevinettesMaxAutorisees() {
        // For example, nombre 2 allows 3 guesses and nombre 0 allows Integer.MAX_VALUE. A negative
        // nombre gives 0 or fewer.
        return estIllimite() ? Integer.MAX_VALUE : nombre + 1;
    }

    @Override
    public String toString() {
        return mot + " : " + (estIllimite() ? "illimite" : String.valueOf(nombre));
    }
}
