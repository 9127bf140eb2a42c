package com.pelnonex.model;

/**
 * Camps possibles pour une carte ou un joueur.
 * Les deux équipes jouables sont {@link #ROUGE} et {@link #BLEU}.
 */
public enum Team {
    /**
     * The full label is embedded lowercased in a sentence by ClueBar, so it must read naturally
     * after "de l'".
     */
    ROUGE("Equipe Rouge", "Rouges"),
    BLEU("Equipe Bleue", "Bleus"),
    NEUTRE("Neutre", "Neutre"),
    ASSASSIN("Assassin", "Assassin");

    private final String libelleComplet;
    private final String libelleCourt;

    Team(String libelleComplet, String libelleCourt) {
        this.libelleComplet = libelleComplet;
        this.libelleCourt = libelleCourt;
    }

    public String getLibelleComplet() {
        return libelleComplet;
    }

    public String getLibelleCourt() {
        return libelleCourt;
    }

    /** Vrai pour les équipes qui participent au tour par tour (rouge/bleu). */
    public boolean estEquipeJouable() {
        return this == ROUGE || this == BLEU;
    }

    /**
     * Renvoie l'équipe adverse. Ne fonctionne que pour {@link #ROUGE} et
     * {@link #BLEU} ; au-delà, lève une exception de type état illégal.
     */
    public Team adversaire() {
        // Comparing with == is enough because enum constants are singletons.
        if (this == ROUGE) {
            return BLEU;
        }
        if (this == BLEU) {
            return ROUGE;
        }
        // NEUTRE and ASSASSIN reach this line. Only call it on a team for which estEquipeJouable()
        // is true.
        throw new IllegalStateException("adversaire() n'est defini que pour ROUGE ou BLEU");
    }
}
