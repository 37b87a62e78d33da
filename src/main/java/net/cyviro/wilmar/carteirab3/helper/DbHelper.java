package net.cyviro.wilmar.carteirab3.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database: the assets bought (ativos) and one row a day of the portfolio's value
 * beside the IBOV index (evolucao, dataDia as dd-MM-yyyy).
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * onCreate runs only when no database file exists. An existing install keeps its tables, and
     * onUpgrade as written leaves them unchanged.
     */
    public static final int VERSION = 1;
    public static final String NOME_DB = "DB_CARTEIRA";
    public static final String TABELA_ATIVOS = "ativos";
    public static final String TABELA_EVOLUCAO = "evolucao";

    public DbHelper(Context context) {
        super(context, NOME_DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the string literals in AtivoDAO and the test helpers.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_ATIVOS
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ativo TEXT, cotas INTEGER,"
                + " precoCompra REAL, precoAtual REAL); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_EVOLUCAO
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, valorDiario REAL, dataDia TEXT, ibov REAL); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
