/*
 * Test helpers that reach the app's database. Ativos rows go through AtivoDAO, as the app writes
 * them, while evolucao rows are inserted and read back with raw SQLiteDatabase calls. Each helper
 * opens its own handle on the application's database through DbHelper, so the tables exist through
 * DbHelper.onCreate.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.cyviro.wilmar.carteirab3.helper.AtivoDAO;
import net.cyviro.wilmar.carteirab3.helper.DbHelper;
import net.cyviro.wilmar.carteirab3.model.Ativo;

import org.robolectric.RuntimeEnvironment;

/** Test data written through the app's own DAO and database. */
class Dados {
    static AtivoDAO dao() {
        return new AtivoDAO(RuntimeEnvironment.getApplication());
    }

    /**
     * The result of salvar is ignored, and the database assigns the id.
     */
    static void salvar(String ticker, int cotas, double precoCompra, double precoAtual) {
        Ativo ativo = new Ativo();
        ativo.setAtivo(ticker);
        ativo.setNumCotas(cotas);
        ativo.setPrecoCompra(precoCompra);
        ativo.setPrecoAtual(precoAtual);
        dao().salvar(ativo);
    }

    static SQLiteDatabase banco() {
        return new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Callers pass dataDia as dd-MM-yyyy, the format the app stores.
     */
    static void evolucao(double valorDiario, String dataDia, double ibov) {
        ContentValues cv = new ContentValues();
        cv.put("valorDiario", valorDiario);
        cv.put("dataDia", dataDia);
        cv.put("ibov", ibov);
        // insert returns -1 on failure instead of throwing, and that return value is not checked.
        banco().insert(DbHelper.TABELA_EVOLUCAO, null, cv);
    }

    static List<ContentValues> evolucoes() {
        // Ordered by id, so rows come back in insertion order; the id itself is not copied.
        Cursor c = banco().rawQuery("SELECT * FROM " + DbHelper.TABELA_EVOLUCAO + " ORDER BY id", null);
        List<ContentValues> linhas = new ArrayList<>();
        while (c.moveToNext()) {
            ContentValues linha = new ContentValues();
            linha.put("valorDiario", c.getDouble(c.getColumnIndex("valorDiario")));
            linha.put("dataDia", c.getString(c.getColumnIndex("dataDia")));
            linha.put("ibov", c.getDouble(c.getColumnIndex("ibov")));
            linhas.add(linha);
        }
        c.close();
        return linhas;
    }
}
