/*
 * Holds one stored purchase row as a Serializable bean, so it can travel between activities as an
 * Intent extra. Its two derived amounts multiply by the share count and pass the product through
 * MainActivity.arredondar.
 */
package net.cyviro.wilmar.carteirab3.model;

import java.io.Serializable;

import net.cyviro.wilmar.carteirab3.activitys.MainActivity;

/**
 * One purchase of a ticker: how many shares, the price paid and the last closing price.
 */
public class Ativo implements Serializable {
    /**
     * Null until the object is filled from a stored row.
     */
    private Long id;
    private String ativo;
    private int numCotas;
    private double precoCompra;
    private double precoAtual;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public int getNumCotas() {
        return numCotas;
    }

    public void setNumCotas(int numCotas) {
        this.numCotas = numCotas;
    }

    public double getPrecoCompra() {
        return precoCompra;
    }

    public void setPrecoCompra(double precoCompra) {
        this.precoCompra = precoCompra;
    }

    public double getPrecoAtual() {
        return precoAtual;
    }

    public void setPrecoAtual(double precoAtual) {
        this.precoAtual = precoAtual;
    }

    public double getLucroPrejuizo() {
        // Example: 100 shares bought at 10.0 and now at 12.0 give (12.0 − 10.0) × 100 = 200.0; a
        // drop in price gives a negative value.
        return MainActivity.arredondar((precoAtual - precoCompra) * numCotas);
    }

    public double getTotalDaCompra() {
        // Example: 100 shares at 10.0 give 1000.0.
        return MainActivity.arredondar(precoCompra * numCotas);
    }
}
