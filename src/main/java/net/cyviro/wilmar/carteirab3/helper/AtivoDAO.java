/*
 * Maps Ativo objects to and from rows of the ativos table through a DbHelper opened in the
 * constructor. Writes go through valores, which never includes id, so inserts get an autoincrement
 * id and updates leave the id alone. Reads come back in id order, and callers use that order as
 * row positions. Failures in salvar and atualizar are logged and returned as false instead of
 * being thrown.
 */
package net.cyviro.wilmar.carteirab3.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.cyviro.wilmar.carteirab3.model.Ativo;

/**
 * Saves, updates and lists the rows of the assets table.
 */
public class AtivoDAO {
    private SQLiteDatabase escreve;
    private SQLiteDatabase le;

    public AtivoDAO(Context context) {
        DbHelper db = new DbHelper(context);
        escreve = db.getWritableDatabase();
        le = db.getReadableDatabase();
    }

    public boolean salvar(Ativo ativo) {
        try {
            // insertOrThrow raises an exception on a failed insert, so the -1 check is a second
            // guard; the new row id is not put back on ativo.
            return escreve.insertOrThrow(DbHelper.TABELA_ATIVOS, null, valores(ativo)) != -1;
        } catch (Exception e) {
            Log.e("INFO", "Erro ao salvar ativo " + e.getMessage());
            return false;
        }
    }

    public boolean atualizar(Ativo ativo) {
        try {
            // A null id throws here and is caught, so an Ativo that was never saved makes this
            // return false.
            String[] args = {ativo.getId().toString()};
            // True only when at least one row with this id changed.
            return escreve.update(DbHelper.TABELA_ATIVOS, valores(ativo), "id=?", args) > 0;
        } catch (Exception e) {
            Log.e("INFO", "Erro ao atualizar ativo " + e.getMessage());
            return false;
        }
    }

    public List<Ativo> listar() {
        List<Ativo> ativos = new ArrayList<>();
        // Ordering by id keeps the rows in insertion order.
        Cursor c = le.query(DbHelper.TABELA_ATIVOS, null, null, null, null, null, "id");
        while (c.moveToNext()) {
            Ativo ativo = new Ativo();
            // getColumnIndexOrThrow fails loudly if the schema lacks a column.
            ativo.setId(c.getLong(c.getColumnIndexOrThrow("id")));
            ativo.setAtivo(c.getString(c.getColumnIndexOrThrow("ativo")));
            ativo.setNumCotas(c.getInt(c.getColumnIndexOrThrow("cotas")));
            ativo.setPrecoCompra(c.getDouble(c.getColumnIndexOrThrow("precoCompra")));
            ativo.setPrecoAtual(c.getDouble(c.getColumnIndexOrThrow("precoAtual")));
            ativos.add(ativo);
        }
        c.close();
        return ativos;
    }

    private ContentValues valores(Ativo ativo) {
        ContentValues cv = new ContentValues();
        cv.put("ativo", ativo.getAtivo());
        cv.put("cotas", ativo.getNumCotas());
        cv.put("precoCompra", ativo.getPrecoCompra());
        cv.put("precoAtual", ativo.getPrecoAtual());
        return cv;
    }
}
